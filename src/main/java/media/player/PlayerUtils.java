/*
 * Static hooks that BasePlayer2 delegates to. prepareOf does nothing, and the other three return
 * null, so getStats, getMediaInfo and getDebugInfo on BasePlayer2 all return null.
 */
package media.player;

import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;

public final class PlayerUtils {

    public static void prepareOf(MediaPlayer2 player) {
    }

    public static FormatInfo statsOf(MediaPlayer2 player) {
        return null;
    }

    public static FormatInfo debugInfoOf(MediaPlayer2 player) {
        return null;
    }

    public static TrackGroup2 mediaInfoOf(MediaPlayer2 player) {
        return null;
    }
}
