package app.audio.focus;

import android.media.AudioManager;

/**
 * Passes each focus change to the helper's callback; nothing is passed once the helper was
 * released (callback cleared).
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusHelper helper;

    public AudioFocusListener(AudioFocusHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        AudioFocusHelper.AudioFocusCallback callback = helper.callback;
        if (callback != null) {
            callback.onPhoneStateChanged(focusChange);
        }
    }
}
