// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.config;

import android.content.Context;

import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

/** The kit's engine settings for a call. The stand-in has no settings screen: defaults only. */
public class AVChatConfigs {

    public AVChatConfigs(Context context) {
    }

    /** A new parameter set with the kit's defaults (frame filter off). */
    public AVChatParameters getAvChatParameters() {
        return new AVChatParameters().set(AVChatParameters.KEY_VIDEO_FRAME_FILTER, false);
    }
}
