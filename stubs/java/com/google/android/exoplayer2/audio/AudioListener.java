// Stand-in for ExoPlayer (2.9/2.10 fork) AudioListener, written from the app's calls.
package com.google.android.exoplayer2.audio;

/** Audio events of a SimpleExoPlayer (addAudioListener). */
public interface AudioListener {

    /** The audio session the player's audio output uses. */
    default void onAudioSessionId(int audioSessionId) {
    }
}
