// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process message store and delivery. Each account has its own history and recent list
 * (kept for the life of the process). A P2P message or custom notification whose receiver is
 * the logged-in account is delivered back to it: the receiver's copy is stored, counted as
 * unread and passed to the receive observers.
 */
public final class MsgServiceImpl implements MsgService, MsgServiceObserve {
    /** History and recent contacts of one account. */
    private static final class AccountData {
        final List<MessageImpl> messages = new ArrayList<>();
        final Map<String, RecentContactImpl> recents = new LinkedHashMap<>();
    }

    /**
     * Each account's history and recent contacts live only in this map and are gone when the
     * process ends, unlike the NIM SDK, which keeps them in a local database on the device.
     */
    private final Map<String, AccountData> accounts = new HashMap<>();
    private final ObserverList<List<IMMessage>> receiveObservers = new ObserverList<>();
    private final ObserverList<List<MessageReceipt>> receiptObservers = new ObserverList<>();
    private final ObserverList<CustomNotification> notificationObservers = new ObserverList<>();
    private final ObserverList<List<RecentContact>> recentObservers = new ObserverList<>();
    private final ObserverList<RecentContact> recentDeletedObservers = new ObserverList<>();
    private final ObserverList<IMMessage> statusObservers = new ObserverList<>();
    private volatile MsgAttachmentParser parser;
    private String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    private SessionTypeEnum chattingType = SessionTypeEnum.None;

    // ---- sending and storing ----

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        MessageImpl msg = impl(message);
        String self = NIMClient.getCurrentAccount();
        msg.direct = MsgDirectionEnum.Out;
        RecentContactImpl recent;
        // The status is settled here with no network round trip: success when logged in, fail
        // otherwise. The NIM SDK instead sends the message to its server and reports the outcome
        // once the server answers.
        synchronized (this) {
            if (self != null) {
                msg.fromAccount = self;
                msg.setStatus(MsgStatusEnum.success);
            } else {
                msg.setStatus(MsgStatusEnum.fail);
            }
            recent = store(msg);
        }
        statusObservers.notify(msg);
        recentObservers.notify(single(recent));
        if (self == null) {
            NimCore.log("send failed, not logged in: " + msg.getUuid());
            return ResultFuture.failed(NimCore.CODE_NOT_LOGGED_IN);
        }
        NimCore.log("send " + msg.getMsgType() + " " + msg.getUuid() + " to " + msg.getSessionId()
                + (resend ? " (resend)" : ""));
        // Only a P2P message addressed to the logged-in account itself comes back as received, and
        // nothing from any other account ever arrives. The NIM SDK delivers each sent message
        // through its server to the account or team it names.
        if (msg.getSessionType() == SessionTypeEnum.P2P && self.equals(msg.getSessionId())) {
            receive(msg.receivedCopy(parseAttachment(msg)));
        }
        return ResultFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        MessageImpl msg = impl(message);
        RecentContactImpl recent;
        synchronized (this) {
            if (msg.fromAccount == null) {
                msg.fromAccount = NIMClient.getCurrentAccount();
            }
            recent = store(msg);
        }
        recentObservers.notify(single(recent));
        if (notify) {
            receiveObservers.notify(Collections.singletonList(msg));
        }
        return ResultFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> insertLocalMessage(IMMessage message, String fromAccount) {
        MessageImpl msg = impl(message);
        RecentContactImpl recent;
        synchronized (this) {
            msg.fromAccount = fromAccount;
            boolean incoming = fromAccount != null && !fromAccount.equals(NIMClient.getCurrentAccount());
            msg.direct = incoming ? MsgDirectionEnum.In : MsgDirectionEnum.Out;
            if (msg.getStatus() == MsgStatusEnum.sending) {
                msg.setStatus(incoming ? MsgStatusEnum.unread : MsgStatusEnum.success);
            }
            recent = store(msg);
        }
        recentObservers.notify(single(recent));
        receiveObservers.notify(Collections.singletonList(msg));
        return ResultFuture.success(null);
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        RecentContactImpl changed = null;
        synchronized (this) {
            AccountData data = data();
            MessageImpl stored = find(data, message.getUuid());
            if (stored == null) {
                return;
            }
            stored.setStatus(message.getStatus());
            RecentContactImpl recent = data.recents.get(key(stored.getSessionId(), stored.getSessionType()));
            if (recent != null && stored.getUuid().equals(recent.recentMessageId)) {
                recent.msgStatus = stored.getStatus();
                changed = recent;
            }
        }
        statusObservers.notify(message);
        if (changed != null) {
            recentObservers.notify(single(changed));
        }
    }

    @Override
    public void deleteChattingHistory(IMMessage message, boolean ignore) {
        RecentContactImpl changed = null;
        synchronized (this) {
            AccountData data = data();
            MessageImpl stored = find(data, message.getUuid());
            if (stored == null) {
                return;
            }
            data.messages.remove(stored);
            RecentContactImpl recent = data.recents.get(key(stored.getSessionId(), stored.getSessionType()));
            if (recent != null && stored.getUuid().equals(recent.recentMessageId)) {
                MessageImpl last = last(data, stored.getSessionId(), stored.getSessionType());
                if (last != null) {
                    recent.showMessage(last);
                } else {
                    recent.clearMessage();
                }
                changed = recent;
            }
        }
        if (changed != null) {
            recentObservers.notify(single(changed));
        }
    }

    @Override
    public void registerCustomAttachmentParser(MsgAttachmentParser attachmentParser) {
        parser = attachmentParser;
    }

    // ---- queries ----

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        AccountData data = data();
        List<IMMessage> result = new ArrayList<>();
        for (String uuid : uuids) {
            MessageImpl stored = find(data, uuid);
            if (stored != null) {
                result.add(stored);
            }
        }
        return result;
    }

    @Override
    public synchronized IMMessage queryLastMessage(String account, SessionTypeEnum sessionType) {
        return last(data(), account, sessionType);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        List<IMMessage> result;
        synchronized (this) {
            List<MessageImpl> session = new ArrayList<>();
            for (MessageImpl m : data().messages) {
                if (sameSession(m, anchor.getSessionId(), anchor.getSessionType())) {
                    session.add(m);
                }
            }
            int anchorIndex = -1;
            for (int i = 0; i < session.size(); i++) {
                if (session.get(i).getUuid().equals(anchor.getUuid())) {
                    anchorIndex = i;
                }
            }
            List<MessageImpl> side = new ArrayList<>();
            for (int i = 0; i < session.size(); i++) {
                MessageImpl m = session.get(i);
                boolean older = anchorIndex >= 0 ? i < anchorIndex : m.getTime() <= anchor.getTime();
                boolean newer = anchorIndex >= 0 ? i > anchorIndex : m.getTime() >= anchor.getTime();
                if (direction == QueryDirectionEnum.QUERY_OLD ? older : newer) {
                    side.add(m);
                }
            }
            int count = Math.min(Math.max(limit, 0), side.size());
            // Keep the messages next to the anchor: the newest older ones or the oldest newer ones.
            List<MessageImpl> picked = direction == QueryDirectionEnum.QUERY_OLD
                    ? side.subList(side.size() - count, side.size()) : side.subList(0, count);
            result = new ArrayList<>(picked);
            if (!asc) {
                Collections.reverse(result);
            }
        }
        return ResultFuture.success(result);
    }

    // ---- recent contacts ----

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> result;
        synchronized (this) {
            result = new ArrayList<>(data().recents.values());
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return ResultFuture.success(result);
    }

    @Override
    public RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time,
                                                  boolean saveToDB) {
        RecentContactImpl recent;
        synchronized (this) {
            Map<String, RecentContactImpl> recents = data().recents;
            recent = recents.get(key(contactId, sessionType));
            if (recent != null) {
                return recent;
            }
            recent = new RecentContactImpl(contactId, sessionType);
            recent.setTag(tag);
            recent.time = time;
            recents.put(key(contactId, sessionType), recent);
        }
        recentObservers.notify(single(recent));
        return recent;
    }

    @Override
    public void updateRecentByMessage(IMMessage message, boolean needNotify) {
        RecentContactImpl recent;
        synchronized (this) {
            recent = showInRecent(data(), impl(message));
        }
        if (needNotify) {
            recentObservers.notify(single(recent));
        }
    }

    @Override
    public void updateRecent(RecentContact contact) {
        if (!(contact instanceof RecentContactImpl)) {
            throw new IllegalArgumentException("not a recent contact of this SDK: " + contact);
        }
        synchronized (this) {
            data().recents.put(key(contact.getContactId(), contact.getSessionType()), (RecentContactImpl) contact);
        }
        recentObservers.notify(single(contact));
    }

    @Override
    public void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        RecentContactImpl removed;
        synchronized (this) {
            removed = data().recents.remove(key(contactId, sessionType));
        }
        if (removed != null) {
            recentDeletedObservers.notify(removed);
        }
    }

    @Override
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContactImpl recent;
        synchronized (this) {
            AccountData data = data();
            recent = data.recents.get(key(account, sessionType));
            for (MessageImpl m : data.messages) {
                if (sameSession(m, account, sessionType) && m.getStatus() == MsgStatusEnum.unread) {
                    m.setStatus(MsgStatusEnum.read);
                }
            }
            if (recent == null || recent.unreadCount == 0) {
                return;
            }
            recent.unreadCount = 0;
            if (recent.msgStatus == MsgStatusEnum.unread) {
                recent.msgStatus = MsgStatusEnum.read;
            }
        }
        recentObservers.notify(single(recent));
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContactImpl recent : data().recents.values()) {
            total += recent.unreadCount;
        }
        return total;
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
            chattingType = sessionType == null ? SessionTypeEnum.None : sessionType;
        }
        if (account != null && !MSG_CHATTING_ACCOUNT_NONE.equals(account) && !MSG_CHATTING_ACCOUNT_ALL.equals(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    // ---- receipts and custom notifications ----

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        String self = NIMClient.getCurrentAccount();
        if (self == null) {
            return ResultFuture.failed(NimCore.CODE_NOT_LOGGED_IN);
        }
        // A receipt reaches the receipt observers only when the session is the logged-in account
        // itself, on this device. The NIM SDK sends it through its server to the other side of the
        // conversation.
        if (self.equals(sessionId)) {
            receiptObservers.notify(Collections.singletonList(new MessageReceipt(sessionId, message.getTime())));
        }
        return ResultFuture.success(null);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        String self = NIMClient.getCurrentAccount();
        if (self == null) {
            return ResultFuture.failed(NimCore.CODE_NOT_LOGGED_IN);
        }
        notification.setFromAccount(self);
        if (notification.getTime() == 0) {
            notification.setTime(System.currentTimeMillis());
        }
        NimCore.log("custom notification to " + notification.getSessionId());
        // Likewise, only a notification to the logged-in account is delivered, and only locally.
        // The NIM SDK passes custom notifications through its server to the named receiver.
        if (self.equals(notification.getSessionId())) {
            notificationObservers.notify(notification);
        }
        return ResultFuture.success(null);
    }

    // ---- observers ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveObservers.toggle(observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        receiptObservers.toggle(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        notificationObservers.toggle(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentObservers.toggle(observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        recentDeletedObservers.toggle(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        statusObservers.toggle(observer, register);
    }

    // ---- internals ----

    /** Stores the receiver's copy of a message and tells the receive observers. */
    private void receive(MessageImpl msg) {
        RecentContactImpl recent;
        synchronized (this) {
            recent = store(msg);
        }
        NimCore.log("receive " + msg.getMsgType() + " " + msg.getUuid() + " from " + msg.getFromAccount());
        recentObservers.notify(single(recent));
        receiveObservers.notify(Collections.singletonList(msg));
    }

    /** The attachment as a receiver sees it: rebuilt from its JSON by the registered parser. */
    private MsgAttachment parseAttachment(MessageImpl msg) {
        MsgAttachment attachment = msg.getAttachment();
        MsgAttachmentParser attachmentParser = parser;
        if (attachment == null || attachmentParser == null || msg.getMsgType() != MsgTypeEnum.custom) {
            return attachment;
        }
        MsgAttachment parsed = attachmentParser.parse(attachment.toJson(true));
        return parsed != null ? parsed : attachment;
    }

    /** Adds (or, for a message already stored, keeps) the message and shows it in its recent contact. */
    private RecentContactImpl store(MessageImpl msg) {
        AccountData data = data();
        if (find(data, msg.getUuid()) == null) {
            data.messages.add(msg);
        }
        return showInRecent(data, msg);
    }

    private RecentContactImpl showInRecent(AccountData data, MessageImpl msg) {
        String key = key(msg.getSessionId(), msg.getSessionType());
        RecentContactImpl recent = data.recents.get(key);
        if (recent == null) {
            recent = new RecentContactImpl(msg.getSessionId(), msg.getSessionType());
            data.recents.put(key, recent);
        }
        if (msg.countsAsUnread()) {
            if (!isChatting(msg.getSessionId(), msg.getSessionType())) {
                recent.unreadCount++;
            } else if (msg.getStatus() == MsgStatusEnum.unread) {
                // The conversation is on screen, so the message is read as it arrives.
                msg.setStatus(MsgStatusEnum.read);
            }
        }
        recent.showMessage(msg);
        return recent;
    }

    private boolean isChatting(String sessionId, SessionTypeEnum sessionType) {
        return MSG_CHATTING_ACCOUNT_ALL.equals(chattingAccount)
                || (chattingAccount.equals(sessionId) && chattingType == sessionType);
    }

    /** Data of the logged-in account (of "" while logged out). */
    private AccountData data() {
        String account = NIMClient.getCurrentAccount();
        String owner = account == null ? "" : account;
        AccountData data = accounts.get(owner);
        if (data == null) {
            data = new AccountData();
            accounts.put(owner, data);
        }
        return data;
    }

    private static MessageImpl find(AccountData data, String uuid) {
        for (MessageImpl m : data.messages) {
            if (m.getUuid().equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    private static MessageImpl last(AccountData data, String sessionId, SessionTypeEnum sessionType) {
        for (int i = data.messages.size() - 1; i >= 0; i--) {
            MessageImpl m = data.messages.get(i);
            if (sameSession(m, sessionId, sessionType)) {
                return m;
            }
        }
        return null;
    }

    private static boolean sameSession(IMMessage m, String sessionId, SessionTypeEnum sessionType) {
        return m.getSessionType() == sessionType && m.getSessionId() != null && m.getSessionId().equals(sessionId);
    }

    private static String key(String contactId, SessionTypeEnum sessionType) {
        return sessionType + "/" + contactId;
    }

    private static List<RecentContact> single(RecentContact recent) {
        return Collections.singletonList(recent);
    }

    private static MessageImpl impl(IMMessage message) {
        if (!(message instanceof MessageImpl)) {
            throw new IllegalArgumentException("not a message built by MessageBuilder: " + message);
        }
        return (MessageImpl) message;
    }
}
