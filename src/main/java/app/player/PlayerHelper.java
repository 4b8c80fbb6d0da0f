/*
 * Static helpers over a MediaPlayer2. Both format getters return null for any player, and both
 * listener setters have empty bodies, so none of them touches the player.
 */
package app.player;

import app.video.format.FormatInfo;

public final class PlayerHelper {

    public static FormatInfo getVideoFormat(MediaPlayer2 player) {
        return null;
    }

    public static FormatInfo getAudioFormat(MediaPlayer2 player) {
        return null;
    }

    public static void setPreparedListener(MediaPlayer2 player, MediaPlayer2.OnProgressListener listener) {
    }

    public static void setVideoSizeListener(MediaPlayer2 player, MediaPlayer2.OnTimedTextListener listener) {
    }
}
