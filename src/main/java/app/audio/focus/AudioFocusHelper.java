package app.audio.focus;

import android.media.AudioManager;

/**
 * Holds the audio focus request of a player: the AudioManager it was asked from, the listener
 * registered with it and the callback that the focus changes are passed to.
 */
public final class AudioFocusHelper {
    public AudioManager audioManager;
    public AudioManager.OnAudioFocusChangeListener focusChangeListener;
    public AudioFocusCallback callback;

    public AudioFocusHelper(AudioFocusCallback callback) {
        this.callback = callback;
    }

    public interface AudioFocusCallback {
        /** focusChange is one of the AudioManager.AUDIOFOCUS_* values. */
        void onPhoneStateChanged(int focusChange);
    }
}
