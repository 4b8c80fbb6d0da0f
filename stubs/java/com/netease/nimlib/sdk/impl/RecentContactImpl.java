// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** The stand-in's recent contact, kept up to date by MsgServiceImpl. */
public final class RecentContactImpl implements RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    String fromAccount;
    int unreadCount;
    MsgTypeEnum msgType = MsgTypeEnum.undef;
    MsgStatusEnum msgStatus;
    String content;
    String recentMessageId;
    MsgAttachment attachment;
    long time;
    private long tag;

    RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Shows message as the latest one of this conversation. */
    void showMessage(MessageImpl message) {
        fromAccount = message.getFromAccount();
        msgType = message.getMsgType();
        msgStatus = message.getStatus();
        content = message.getContent();
        recentMessageId = message.getUuid();
        attachment = message.getAttachment();
        time = message.getTime();
    }

    /** Leaves the conversation without a latest message. */
    void clearMessage() {
        fromAccount = null;
        msgType = MsgTypeEnum.undef;
        msgStatus = null;
        content = null;
        recentMessageId = null;
        attachment = null;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "RecentContact{" + sessionType + ":" + contactId + ", unread=" + unreadCount + ", " + msgType
                + ", content=" + content + "}";
    }
}
