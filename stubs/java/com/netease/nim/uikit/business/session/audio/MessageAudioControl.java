// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.session.audio;

import android.content.Context;

/**
 * Playback routing of voice messages. The player itself is not rebuilt: the stand-in keeps the
 * ear-phone mode that playback would use.
 */
public final class MessageAudioControl {
    private static MessageAudioControl instance;

    private boolean earPhoneMode;

    private MessageAudioControl() {
    }

    public static synchronized MessageAudioControl getInstance(Context context) {
        if (instance == null) {
            instance = new MessageAudioControl();
        }
        return instance;
    }

    /** Routes voice messages to the earpiece (true) or the speaker (false). */
    public void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
    }

    public boolean isEarPhoneModeEnable() {
        return earPhoneMode;
    }
}
