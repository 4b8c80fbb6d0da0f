// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import java.io.Serializable;

/**
 * One call as the SDK reports it: its id, the peer's account, the call type, when it was set up
 * and the caller's extension text. Serializable so it can travel in an Intent extra.
 */
public class AVChatData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long chatId;
    private final String account;
    private final AVChatType chatType;
    private final long timeTag;
    private final String extra;

    public AVChatData(long chatId, String account, AVChatType chatType, long timeTag, String extra) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
        this.timeTag = timeTag;
        this.extra = extra;
    }

    public long getChatId() {
        return chatId;
    }

    /** The other side of the call: the callee for an outgoing call, the caller for an incoming one. */
    public String getAccount() {
        return account;
    }

    public AVChatType getChatType() {
        return chatType;
    }

    /** Set-up time, in milliseconds since the epoch. */
    public long getTimeTag() {
        return timeTag;
    }

    /** The caller's extension text ({@link AVChatNotifyOption#extendMessage}), may be null. */
    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "AVChatData{chatId=" + chatId + ", account=" + account + ", chatType=" + chatType
                + ", timeTag=" + timeTag + ", extra=" + extra + "}";
    }
}
