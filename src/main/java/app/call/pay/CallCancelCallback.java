/*
 * Completion callback for cancelling a call. The call activity is finished on both success and
 * failure, so the screen closes whatever the controller reports.
 */
package app.call.pay;

import com.netease.nim.avchatkit.module.AVChatControllerCallback;

public final class CallCancelCallback implements AVChatControllerCallback<Void> {
    public final CallAudioUI callUi;

    public CallCancelCallback(CallAudioUI callUi) {
        this.callUi = callUi;
    }

    @Override
    public final void onSuccess(Void result) {
        this.callUi.finishActivity();
    }

    @Override
    public final void onFailed(int code, String errorMsg) {
        this.callUi.finishActivity();
    }
}
