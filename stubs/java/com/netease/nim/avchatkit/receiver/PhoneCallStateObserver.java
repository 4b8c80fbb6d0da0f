// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.receiver;

import android.content.Context;
import android.media.AudioManager;

import com.netease.nim.avchatkit.AVChatKit;

/** Tells whether the phone (telephony) is in a call, so app calls are not started over one. */
public final class PhoneCallStateObserver {

    /** State of the phone's own (telephony) calls. */
    public enum PhoneCallStateEnum {
        IDLE,
        /** A phone call is ringing. */
        INCOMING_CALL,
        /** A phone call is in progress. */
        OFFHOOK
    }

    private static final PhoneCallStateObserver INSTANCE = new PhoneCallStateObserver();

    private PhoneCallStateObserver() {
    }

    public static PhoneCallStateObserver getInstance() {
        return INSTANCE;
    }

    /**
     * Read from the audio mode (which needs no phone permission): ringtone mode means a phone call
     * is ringing, in-call mode that one is in progress. IDLE when the kit has no context yet.
     */
    public PhoneCallStateEnum getPhoneCallState() {
        Context context = AVChatKit.getContext();
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return PhoneCallStateEnum.IDLE;
        }
        switch (audio.getMode()) {
            case AudioManager.MODE_RINGTONE:
                return PhoneCallStateEnum.INCOMING_CALL;
            case AudioManager.MODE_IN_CALL:
                return PhoneCallStateEnum.OFFHOOK;
            default:
                return PhoneCallStateEnum.IDLE;
        }
    }
}
