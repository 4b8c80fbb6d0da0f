/*
 * Callback for connecting a call. On success it brings the call UI forward and reports connecting
 * with the controller's integer result. On failure it hangs up through the call UI's instance
 * method.
 */
package app.call.pay;

import com.netease.nim.avchatkit.module.AVChatControllerCallback;

public final class ConnectCallback implements AVChatControllerCallback<Integer> {
    public final CallAudioUI callUi;

    public ConnectCallback(CallAudioUI callUi) {
        this.callUi = callUi;
    }

    @Override
    public final void onSuccess(Integer itemCount) {
        CallAudioUI.bringToFront(this.callUi);
        CallAudioUI.onCallConnecting(callUi, itemCount);
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        callUi.hangup();
    }
}
