/*
 * Static check on a playback state; canPlay returns false for every PlaybackInfo, null included.
 */
package app.player;

public final class PlayerChecker {

    public static boolean canPlay(PlaybackInfo playbackInfo) {
        return false;
    }
}
