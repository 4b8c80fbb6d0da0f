// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.config;

/** Options of the call kit, given to AVChatKit.init. */
public class AVChatOptions {

    /** Activity a call notification opens. */
    public Class<?> entranceActivity;

    /** Small icon of call notifications. */
    public int notificationIconRes;

    /** Accent colour of call notifications. */
    public int notificationIconColor;
}
