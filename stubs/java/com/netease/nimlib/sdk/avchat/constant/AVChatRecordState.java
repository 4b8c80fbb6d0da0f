// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.constant;

/** How a call ended, as kept in a call record; the int value is what records store. */
public enum AVChatRecordState {
    Success(1),
    Missed(2),
    Rejected(3),
    Canceled(4);

    private final int value;

    AVChatRecordState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The state with this value; any other value is read as {@link #Success}. */
    public static AVChatRecordState stateOfValue(int value) {
        for (AVChatRecordState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return Success;
    }
}
