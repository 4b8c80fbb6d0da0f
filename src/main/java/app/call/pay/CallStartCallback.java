/*
 * Callback for starting a call. Success brings the call UI to the front and passes the
 * controller's integer result to onCallConnecting. Failure hangs up through the call UI's static
 * helper.
 */
package app.call.pay;

import com.netease.nim.avchatkit.module.AVChatControllerCallback;

public final class CallStartCallback implements AVChatControllerCallback<Integer> {
    public final CallAudioUI callUi;

    public CallStartCallback(CallAudioUI callUi) {
        this.callUi = callUi;
    }

    @Override
    public final void onSuccess(Integer result) {
        CallAudioUI.bringToFront(this.callUi);
        CallAudioUI.onCallConnecting(callUi, result);
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        CallAudioUI.hangupFromCallback(this.callUi);
    }
}
