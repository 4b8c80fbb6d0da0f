// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.constant;

/** Types of system notification messages. */
public enum NotificationType {
    /** Bill at the end of a network call; its value (1) doubles as a call-record state code. */
    NetCallBill(1);

    private final int value;

    NotificationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
