/*
 * On the first load of a chat's message list, reports messages received from other accounts,
 * walking from the last list element toward the first. Each report carries the sender, the current
 * uid, the message type name, the way value from the remote extension, the uuid and the time.
 */
package app.chat;

import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import app.account.repository.AccountRepository;
import app.chat.enums.ExtraKey;
import app.client.main.ui.report.CallReport;
import kotlin.jvm.internal.Intrinsics;

public final class MessageLoadCallback implements MessageListPanelEx.FirstLoadCallback {
    @Override
    public void onLoad(List<IMMessage> messageList) {
        if (messageList != null) {
            int index = messageList.size();

            // Walk from the newest message back to the oldest
            while (true) {
                --index;
                if (index < 0) {
                    break;
                }

                IMMessage message = messageList.get(index);
                // Messages from the current user are skipped, and the walk goes on past them.
                if (!Intrinsics.areEqual((Object) message.getFromAccount(), (Object) AccountRepository.INSTANCE.getUid())) {
                    // A message from another account with no remote extension ends the whole walk,
                    // so messages before it in the list are not reported.
                    if (message.getRemoteExtension() == null) {
                        return;
                    }

                    CallReport report = CallReport.INSTANCE;
                    Object wayValue = message.getRemoteExtension().get(ExtraKey.KeyWay.key);
                    // way stays empty when the key is missing or holds a value that is not a
                    // String.
                    String way = "";
                    if (wayValue instanceof String) {
                        way = (String) wayValue;
                    }

                    String fromAccount = message.getFromAccount();
                    Intrinsics.checkNotNullExpressionValue(fromAccount, "message.fromAccount");
                    String uid = AccountRepository.INSTANCE.getUid();
                    String msgType = message.getMsgType().name();
                    String uuid = message.getUuid();
                    Intrinsics.checkNotNullExpressionValue(uuid, "message.uuid");
                    CallReport.reportMessageReceived(fromAccount, uid, msgType, way, uuid, message.getTime());
                }
            }
        }

    }
}
