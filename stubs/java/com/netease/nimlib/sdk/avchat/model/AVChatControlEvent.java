// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/** A control command the peer sent on a call (5 asks for video, 6 agrees, 7 refuses, 8 goes to audio). */
public class AVChatControlEvent extends AVChatCommonEvent {
    private final byte controlCommand;

    public AVChatControlEvent(long chatId, String account, AVChatType chatType, byte controlCommand) {
        super(chatId, account, chatType, AVChatEventType.CONTROL_NOTIFICATION);
        this.controlCommand = controlCommand;
    }

    public byte getControlCommand() {
        return controlCommand;
    }
}
