// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** Attachment of a call-record message: what kind of call, how long, how it ended. */
public interface AVChatAttachment extends MsgAttachment {

    AVChatType getType();

    /** Call length in seconds. */
    int getDuration();

    AVChatRecordState getState();

    boolean isMultiUser();

    String getExtendMessage();
}
