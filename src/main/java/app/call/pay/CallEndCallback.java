/*
 * Completion callback for ending a call. On success the call UI shows its pay button; on failure
 * the activity is finished instead.
 */
package app.call.pay;

import com.netease.nim.avchatkit.module.AVChatControllerCallback;

public final class CallEndCallback implements AVChatControllerCallback<Void> {
    public final CallAudioUI callUi;

    public CallEndCallback(CallAudioUI callUi) {
        this.callUi = callUi;
    }

    @Override
    public final void onSuccess(Void result) {
        this.callUi.showPayButton();
    }

    @Override
    public final void onFailed(int code, String errorMsg) {
        this.callUi.finishActivity();
    }
}
