/*
 * Handles a failed send for a chat screen. For two error codes it marks the original message as
 * sent, saves that status and refreshes the message list. It then stores a local tip message with
 * the blacklist text in the same session. Any other failure code leaves the message unchanged.
 */
package app.chat;

import android.app.Activity;

import com.galbeto.ralmenix.R;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.message.MessageSendListener;
import kotlin.jvm.internal.Intrinsics;

public final class BlacklistTipCallback implements MessageSendListener {
    public final ChatFragment fragment;
    public final IMMessage message;

    @Override
    public void onFailed(int code) {
        // The cast keeps only the low 16 bits. For example, 72637 becomes 72637 − 65536 = 7101 and
        // is handled the same way as 7101.
        short shortCode = (short) code;
        // On these codes the message is shown as sent and a local tip is added
        if (shortCode == 7101 || shortCode == 20000) {
            message.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            MessageListPanelEx panel = fragment.getMessageListPanel();
            // Throws if the fragment has no message list panel at this point.
            Intrinsics.checkNotNull(panel);
            panel.refreshMessageList();
            IMMessage tip = MessageBuilder.createTipMessage(message.getSessionId(), message.getSessionType());
            Intrinsics.checkNotNullExpressionValue(tip, "tip");
            Activity activity = fragment.getActivity();
            // When the fragment has no activity, the tip is saved with null content.
            tip.setContent(activity != null ? activity.getString(R.string.black_list_send_tip) : null);
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            // The tip does not add to the session's unread count.
            config.enableUnreadCount = false;
            tip.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }

    public BlacklistTipCallback(ChatFragment fragment, IMMessage message) {
        this.fragment = fragment;
        this.message = message;
    }
}
