// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Sending, storing and querying messages and recent contacts of the logged-in account. The
 * stand-in keeps them in process memory; messages and custom notifications sent to the
 * logged-in account itself are delivered back to it as received.
 */
public interface MsgService {
    /** Chatting account meaning "every conversation is open". */
    String MSG_CHATTING_ACCOUNT_ALL = "all";
    /** Chatting account meaning "no conversation is open". */
    String MSG_CHATTING_ACCOUNT_NONE = "none";

    /** Sends (or with resend, sends again) the message; fails with 408 when logged out. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Stores the message without sending it; with notify it also goes to the receive observers. */
    InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify);

    /** Stores the message as if it came from fromAccount, and tells the receive observers. */
    InvocationFuture<Void> insertLocalMessage(IMMessage message, String fromAccount);

    /** Saves a status set on the message (and on its recent contact when it is the latest). */
    void updateIMMessageStatus(IMMessage message);

    /** Removes the message from the history. */
    void deleteChattingHistory(IMMessage message, boolean ignore);

    void registerCustomAttachmentParser(MsgAttachmentParser parser);

    /** The stored messages with these uuids, in the given order; unknown uuids are skipped. */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids);

    /** The latest stored message of the conversation, or null. */
    IMMessage queryLastMessage(String account, SessionTypeEnum sessionType);

    /**
     * Up to limit messages of the anchor's conversation next to the anchor (older or newer,
     * the anchor itself excluded), oldest first when asc. An anchor from createEmptyMessage
     * stands for its time.
     */
    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                         int limit, boolean asc);

    /** Recent contacts, latest first. */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** Creates a conversation without messages (or returns the existing one). */
    RecentContact createEmptyRecentContact(String contactId, SessionTypeEnum sessionType, long tag, long time,
                                           boolean saveToDB);

    /** Shows the message as the conversation's latest one without storing the message. */
    void updateRecentByMessage(IMMessage message, boolean needNotify);

    /** Saves changes made to the contact (e.g. its tag) and tells the recent-contact observers. */
    void updateRecent(RecentContact contact);

    void deleteRecentContact2(String contactId, SessionTypeEnum sessionType);

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    int getTotalUnreadCount();

    /**
     * The conversation on screen: its incoming messages do not add to the unread count. Use
     * MSG_CHATTING_ACCOUNT_NONE / MSG_CHATTING_ACCOUNT_ALL for none / all.
     */
    void setChattingAccount(String account, SessionTypeEnum sessionType);

    /** Tells the peer the conversation has been read up to message. */
    InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message);

    InvocationFuture<Void> sendCustomNotification(CustomNotification notification);
}
