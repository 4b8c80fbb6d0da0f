/*
 * Opens the incoming-call screen once the main task has finished launching, checking again every
 * 200 ms until then. When it proceeds, it records a report attribute and a call start for the
 * caller's account, and marks the call screen as not outgoing. It then starts the screen with the
 * call data, account, chat type value, an incoming flag and the source number as intent extras.
 */
package app.call.incoming;

import android.content.Context;
import android.content.Intent;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.UserCallActivity;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.base.common.framework.infra.Handlers;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import app.client.main.ui.report.CallReport;
import kotlin.jvm.internal.Intrinsics;

public final class StartCallRunnable implements Runnable {
    /**
     * Only read to pass it on to the retry runnable.
     */
    public final IncomingCallObserver receiver;
    public final AVChatData callData;
    public final int source;

    @Override
    public final void run() {
        if (!AVChatKit.isMainTaskLaunching()) {
            CallReport report = CallReport.INSTANCE;
            CallReport.putAttribute("video_call_action_way", "wake_active_time");
            UserCallActivity.Companion companion = UserCallActivity.Companion;
            Context context = AVChatKit.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "AVChatKit.getContext()");
            AVChatData config = this.callData;
            int callSource = this.source;
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(config, "config");
            CallReport callReport = CallReport.INSTANCE;
            String account = config.getAccount();
            Intrinsics.checkNotNullExpressionValue(account, "config.account");
            CallReport.startCall(account, config.getChatType().name(), false);
            // A static field on the call screen class, set before startActivity, so it already
            // holds false when the screen starts.
            UserCallActivity.isOutgoing = false;
            Intent intent = new Intent();
            intent.setClass(context, UserCallActivity.class);
            intent.addFlags(805306368);
            intent.putExtra("KEY_CALL_CONFIG", config);
            intent.putExtra("KEY_ACCOUNT", config.getAccount());
            AVChatType chatType = config.getChatType();
            Intrinsics.checkNotNullExpressionValue(chatType, "config.chatType");
            intent.putExtra("KEY_CHAT_TYPE", chatType.getValue());
            intent.putExtra("KEY_IS_INCOMING", true);
            intent.putExtra("source", callSource);
            context.startActivity(intent);
        } else {
            // Main task is still launching: try again shortly
            StartCallRunnable retry = new StartCallRunnable(this.receiver, this.callData, this.source);
            Handlers.sharedHandler(AVChatKit.getContext()).postDelayed(retry, 200L);
        }

    }

    public StartCallRunnable(IncomingCallObserver receiver, AVChatData callData, int source) {
        this.receiver = receiver;
        this.callData = callData;
        this.source = source;
    }
}
