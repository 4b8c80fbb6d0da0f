/*
 * Builds the preview line shown for each recent conversation. getDefaultDigest switches on the
 * message type's ordinal. Text gets an optional bracketed draft marker, and most media types get a
 * bracketed localized label. Notifications get the content of the message found by the recent
 * message id. Every other case gets the custom attachment's own digest or a generic custom label.
 * bracket is the shared formatter, which CallRecordAttachment also uses.
 */
package app.push;

import android.app.Application;

import com.galbeto.ralmenix.RalmenixApplication;
import com.galbeto.ralmenix.R;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.avchat.attachment.CustomAttachment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DigestCustomization extends RecentCustomization {
    /**
     * Wraps text in square brackets, so "Image" becomes "[Image]"; null content throws.
     */
    public static final String bracket(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        return "[" + content + "]";
    }

    @Override
    public String getDefaultDigest(RecentContact recent) {
        Intrinsics.checkNotNullParameter(recent, "recent");
        Application context = RalmenixApplication.getInstance();
        MsgTypeEnum msgType = recent.getMsgType();
        if (msgType != null) {
            // Dispatch on the ordinal of the message type
            switch (msgType.ordinal()) {
                case 1: {
                    String prefix = "";
                    // Only drafts get a prefix, yet the result always starts with the joining
                    // space: "hi" gives " hi" normally and "[Draft] hi" as a draft.
                    if (recent.getMsgStatus() == MsgStatusEnum.draft) {
                        String label = context.getString(R.string.msg_draft);
                        Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_draft)");
                        prefix = bracket(label);
                    }

                    return prefix + " " + recent.getContent();
                }
                case 2: {
                    String label = context.getString(R.string.msg_type_image);
                    Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_type_image)");
                    return bracket(label);
                }
                case 3: {
                    String label = context.getString(R.string.msg_type_audio);
                    Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_type_audio)");
                    return bracket(label);
                }
                case 4: {
                    String label = context.getString(R.string.msg_type_video);
                    Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_type_video)");
                    return bracket(label);
                }
                case 5: {
                    String label = context.getString(R.string.msg_type_location);
                    Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_type_location)");
                    return bracket(label);
                }
                case 6: {
                    String label = context.getString(R.string.msg_type_file);
                    Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_type_file)");
                    return bracket(label);
                }
                case 7: {
                    String label = context.getString(R.string.msg_type_avchat);
                    Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_type_avchat)");
                    return bracket(label);
                }
                case 9: {
                    // Queries by the recent contact's last message id with a blocking call; the
                    // first match's content is returned unbracketed, and no match yields the
                    // bracketed notification label.
                    ArrayList<String> uuids = new ArrayList<>();
                    String messageId = recent.getRecentMessageId();
                    Intrinsics.checkNotNullExpressionValue(messageId, "recent.recentMessageId");
                    uuids.add(messageId);
                    List<IMMessage> messages =
                            NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                    Intrinsics.checkNotNullExpressionValue(messages, "NIMClient.getService(Msg…ageListByUuidBlock(uuids)");
                    if (!messages.isEmpty()) {
                        return messages.get(0).getContent();
                    }

                    String label = context.getString(R.string.msg_type_notification);
                    Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_type_notification)");
                    return bracket(label);
                }
                default:
                    break;
            }
        }
        // Reached for a null type or an unlisted ordinal; CustomAttachment subclasses supply their
        // own digest, and anything else gets the generic custom label.
        MsgAttachment attachment = recent.getAttachment();
        if (attachment instanceof CustomAttachment) {
            return ((CustomAttachment) attachment).getDigest();
        }
        String label = context.getString(R.string.msg_type_custom);
        Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.msg_type_custom)");
        return bracket(label);
    }
}
