/*
 * Empty marker interface that declares no members.
 */
package app.channel.extra;

public interface ExtraMarker {
}
