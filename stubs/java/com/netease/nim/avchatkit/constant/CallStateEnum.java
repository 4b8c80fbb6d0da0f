// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.constant;

/** Where a call screen is in the call. */
public enum CallStateEnum {
    OUTGOING_AUDIO_CALLING,
    INCOMING_AUDIO_CALLING,
    INCOMING_AUDIO_TO_VIDEO,
    AUDIO,
    OUTGOING_VIDEO_CALLING,
    INCOMING_VIDEO_CALLING,
    VIDEO_CONNECTING,
    VIDEO
}
