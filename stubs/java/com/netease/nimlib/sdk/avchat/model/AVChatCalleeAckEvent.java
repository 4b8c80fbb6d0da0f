// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/** The callee's answer to this side's call: CALLEE_ACK_AGREE, CALLEE_ACK_REJECT or CALLEE_ACK_BUSY. */
public class AVChatCalleeAckEvent extends AVChatCommonEvent {
    public AVChatCalleeAckEvent(long chatId, String account, AVChatType chatType, AVChatEventType event) {
        super(chatId, account, chatType, event);
    }
}
