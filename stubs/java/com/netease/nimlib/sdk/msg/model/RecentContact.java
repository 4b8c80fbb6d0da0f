// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/** One conversation in the recent list, showing its latest message and unread count. */
public interface RecentContact extends Serializable {
    String getContactId();

    SessionTypeEnum getSessionType();

    /** Sender of the latest message. */
    String getFromAccount();

    int getUnreadCount();

    /** Type of the latest message; undef for an empty contact. */
    MsgTypeEnum getMsgType();

    MsgStatusEnum getMsgStatus();

    String getContent();

    /** Uuid of the latest message, or null. */
    String getRecentMessageId();

    MsgAttachment getAttachment();

    long getTime();

    long getTag();

    void setTag(long tag);
}
