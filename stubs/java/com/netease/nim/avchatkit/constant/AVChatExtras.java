// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.constant;

/** Intent extras of the kit's notifications. */
public final class AVChatExtras {
    /** Account of the caller (String). */
    public static final String EXTRA_ACCOUNT = "account";
    /** Set (true) when the screen is opened from a call notification. */
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";

    private AVChatExtras() {
    }
}
