/*
 * Empty type for the player object that VideoLayoutController holds and casts to MediaCorePlayer.
 */
package app.surface;

public interface PlayerHandle {
}
