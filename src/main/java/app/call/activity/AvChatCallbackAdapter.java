/*
 * Bridges a balance-check result back to the call screen. A success of any numeric kind marks the
 * call as accepted on the activity reached through the keep-chatting action, and a failure takes
 * no action.
 */
package app.call.activity;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;
import com.netease.nim.avchatkit.module.AVChatControllerCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AvChatCallbackAdapter implements AVChatControllerCallback {
    public AvChatCallbackAdapter(RechargeDialogCoroutine.KeepChattingAction keepChattingAction) {
        this.wrapper = keepChattingAction;
    }

    @Override
    public void onSuccess(Object o) {
        ((Number) o).intValue();
        ServerCallActivity.notifyCallAccepted(wrapper.coroutine.activity);
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
    }

    public final RechargeDialogCoroutine.KeepChattingAction wrapper;
}
