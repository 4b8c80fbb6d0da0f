/*
 * Static helpers that take a PlayerListener but, as written, never use it. getState gives 0,
 * canSeek gives true and shouldRetry gives false. Every notify method returns without calling the
 * listener, so no event reaches a listener through this class.
 */
package media.player;

import app.media.crypt.VideoInfo;
import app.video.format.TrackGroup2;
import media.player.model.MediaError;
import java.util.List;

public final class PlayerEvents {

    /**
     * Returns 0 for any listener, including null, because the argument is unused.
     */
    public static int getState(PlayerListener listener) {
        return 0;
    }

    public static boolean canSeek(PlayerListener listener) {
        return true;
    }

    public static boolean shouldRetry(PlayerListener listener) {
        return false;
    }

    /**
     * Does not pass url or size on to the listener's onSniffer.
     */
    public static void notifySniffed(PlayerListener listener, String url, long size) {
    }

    public static void notifyStart(PlayerListener listener) {
    }

    public static void notifyStop(PlayerListener listener) {
    }

    public static void notifyMediaInfo(PlayerListener listener, VideoInfo mediaInfo) {
    }

    public static void notifyMoovReaded(PlayerListener listener, long position, long total) {
    }

    public static void notifyPosition(PlayerListener listener, long position) {
    }

    public static void notifyProgress(PlayerListener listener, int totalSecond) {
    }

    public static void notifyVolume(PlayerListener listener, int volume) {
    }

    public static void notifyBuffering(PlayerListener listener, int percent) {
    }

    public static void notifySurface(PlayerListener listener, boolean hasMedia, TrackGroup2 trackGroup,
                                     boolean hasTextTrack) {
    }

    public static void notifyText(PlayerListener listener, boolean visible, String text) {
    }

    public static void notifyPlayState(PlayerListener listener, boolean isLive, int state) {
    }

    public static void notifyLoading(PlayerListener listener, boolean isLoading) {
    }

    public static void notifySegments(PlayerListener listener, List segments) {
    }

    /**
     * Drops the error; the listener's onError is not called from here.
     */
    public static void notifyError(PlayerListener listener, MediaError error) {
    }
}
