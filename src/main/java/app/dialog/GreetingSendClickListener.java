/*
 * Sends a greeting phrase to a list of users and then switches the dialog into a success state.
 * The first click messages each user in GreetingData, tagging each message as coming from a
 * greeting, reporting it and sending it. It then relabels the send button, plays three heart
 * animations and fades in a success label. The visibility of that label is the only state telling
 * the two kinds of click apart, so a later click dismisses the dialog and reports a separate
 * tracking event.
 */
package app.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.ralmenix.ViewIds;
import app.client.main.ui.report.CallReport;
import app.account.repository.AccountRepository;
import analytics.EventTracker;
import app.chat.enums.AddFriendSource;
import app.chat.enums.ExtraKey;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.GreetingData;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GreetingSendClickListener implements View.OnClickListener {

    public final Dialog $dialog;

    public final GreetingData $greetingData;

    public final View $view;

    public GreetingSendClickListener(View view, GreetingData greetingData, Dialog dialog) {
        this.$view = view;
        this.$greetingData = greetingData;
        this.$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The first click sends the greetings; once the success label is shown, a click closes the dialog
        TextView textView = (TextView) this.$view.findViewById(ViewIds.tvSendSuccess);
        // The label is made visible at once, so a click during its fade-in
        // delay already closes the dialog.
        if (textView.getVisibility() != View.VISIBLE) {
            GreetingData greetingData = this.$greetingData;
            List<UserInfo> users = greetingData.getUsers();
            // A null user list, uid or phrase throws here; because each message is sent inside the
            // loop, users before a null uid have already been messaged.
            Intrinsics.checkNotNull(users);
            // An empty list sends nothing but still switches the dialog to its success state
            // below.
            for (UserInfo user : users) {
                String uid = user.getUid();
                Intrinsics.checkNotNull((Object) uid);
                String phrase = greetingData.getPhrase();
                Intrinsics.checkNotNull((Object) phrase);
                IMMessage message = MessageBuilder.createTextMessage(uid, SessionTypeEnum.P2P, phrase);
                CustomPushContentProvider provider = NimUIKitImpl.getCustomPushContentProvider();
                // Push text is applied only when non-empty and the payload only when non-null, so
                // a provider returning neither leaves the message's push fields untouched.
                if (provider != null) {
                    String pushContent = provider.getPushContent(message);
                    Map<String, Object> pushPayload = provider.getPushPayload(message);
                    if (!(pushContent == null || pushContent.length() == 0)) {
                        message.setPushContent(pushContent);
                    }
                    if (pushPayload != null) {
                        message.setPushPayload(pushPayload);
                    }
                }
                ExtraKey extraKey = ExtraKey.KeyWay;
                AddFriendSource addFriendSource = AddFriendSource.FromGreeting;
                // Without an existing remote extension a new one-entry map is set; otherwise the
                // greeting key is added to the existing map and set back.
                if (message.getRemoteExtension() == null) {
                    message.setRemoteExtension(MapsKt.mapOf(new Pair(extraKey.key, addFriendSource.value)));
                } else {
                    Map<String, Object> remoteExtension = message.getRemoteExtension();
                    remoteExtension.put(extraKey.key, addFriendSource.value);
                    message.setRemoteExtension(remoteExtension);
                }
                CallReport callReport = CallReport.INSTANCE;
                String selfUid = AccountRepository.INSTANCE.getUid();
                String sessionId = message.getSessionId();
                String name = message.getMsgType().name();
                AddFriendSource messageSource = AddFriendSource.FromGreeting;
                String uuid = message.getUuid();
                // The send is reported with this account's uid and the message's session, type,
                // uuid and time before the message itself is sent.
                CallReport.reportMessageSent(selfUid, sessionId, name, messageSource, uuid, message.getTime());
                app.util2.AppUtilsKt.sendMessage(message, false, true, null);
            }
            ((TextView) this.$view.findViewById(ViewIds.tvSend)).setText(R.string.ok);
            ((TextView) this.$view.findViewById(ViewIds.tvSend)).setCompoundDrawables(null, null, null, null);
            View animItem1 = this.$view.findViewById(ViewIds.animItem1);
            app.util2.AppUtilsKt.showHeartAnimation(animItem1);
            View animItem2 = this.$view.findViewById(ViewIds.animItem2);
            app.util2.AppUtilsKt.showHeartAnimation(animItem2);
            View animItem3 = this.$view.findViewById(ViewIds.animItem3);
            app.util2.AppUtilsKt.showHeartAnimation(animItem3);
            View successView = (TextView) this.$view.findViewById(ViewIds.tvSendSuccess);
            successView.setVisibility(View.VISIBLE);
            // Visible at alpha 0 keeps the label unseen while it already counts as shown for the
            // next click.
            successView.setAlpha(0.0f);
            Animator alphaAnimator = app.util2.AppUtilsKt.createAlphaAnimator(successView, 0.0f, 1.0f, 200L);
            // The fade starts 800 ms after this call and lasts 200 ms, so the label is fully shown
            // about one second after the click.
            alphaAnimator.setStartDelay(800L);
            alphaAnimator.start();
            new EventTracker("click_greeting").report();
            return;
        }
        this.$dialog.dismiss();
        new EventTracker("click_greetingok").report();
    }
}
