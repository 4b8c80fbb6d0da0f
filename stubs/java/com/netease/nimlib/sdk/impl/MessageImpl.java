// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The stand-in's message. Maps handed in are copied, so callers may pass immutable ones. */
public final class MessageImpl implements IMMessage {
    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    MsgDirectionEnum direct = MsgDirectionEnum.Out;
    String fromAccount;
    long time;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private String content;
    MsgAttachment attachment;
    private CustomMessageConfig config;
    private HashMap<String, Object> remoteExtension;
    private String pushContent;
    private HashMap<String, Object> pushPayload;

    /** A new outgoing message from the logged-in account, stamped with the current time. */
    public MessageImpl(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this(newUuid(), sessionId, sessionType, msgType);
        this.fromAccount = NIMClient.getCurrentAccount();
        this.time = System.currentTimeMillis();
    }

    private MessageImpl(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
    }

    private static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The copy a receiver gets: new uuid, direction In, status unread, same content and extras. */
    MessageImpl receivedCopy(MsgAttachment receivedAttachment) {
        MessageImpl copy = new MessageImpl(newUuid(), sessionId, sessionType, msgType);
        copy.direct = MsgDirectionEnum.In;
        copy.fromAccount = fromAccount;
        copy.time = time;
        copy.status = MsgStatusEnum.unread;
        copy.content = content;
        copy.attachment = receivedAttachment;
        copy.config = config;
        copy.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        copy.pushContent = pushContent;
        copy.pushPayload = pushPayload == null ? null : new HashMap<>(pushPayload);
        return copy;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.getUuid());
    }

    @Override
    public String getSessionId() {
        return sessionId;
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
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> extension) {
        this.remoteExtension = extension == null ? null : new HashMap<>(extension);
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return pushPayload;
    }

    @Override
    public void setPushPayload(Map<String, Object> payload) {
        this.pushPayload = payload == null ? null : new HashMap<>(payload);
    }

    /** Whether this message, when received, adds to the unread count. */
    boolean countsAsUnread() {
        return direct == MsgDirectionEnum.In && status != MsgStatusEnum.draft
                && (config == null || config.enableUnreadCount);
    }

    @Override
    public String toString() {
        return "IMMessage{" + uuid + ", " + sessionType + ":" + sessionId + ", " + msgType + ", " + direct
                + ", " + status + ", from=" + fromAccount + ", content=" + content + "}";
    }
}
