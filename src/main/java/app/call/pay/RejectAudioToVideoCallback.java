/*
 * Callback for declining a switch from audio to video. Exceptions and failures are only logged
 * under the call UI's tag. Success is logged and the call UI returns to its connected screen.
 */
package app.call.pay;

import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

public final class RejectAudioToVideoCallback implements AVChatCallback<Void> {
    public final CallAudioUI callUi;

    public RejectAudioToVideoCallback(CallAudioUI callUi) {
        this.callUi = callUi;
    }

    @Override
    public final void onException(Throwable exception) {
        AbsNimLog.i(CallAudioUI.TAG, "rejectAudioToVideo onException");
    }

    @Override
    public final void onFailed(int code) {
        AbsNimLog.i(CallAudioUI.TAG, "rejectAudioToVideo onFailed");
    }

    @Override
    public final void onSuccess(Void result) {
        AbsNimLog.i(CallAudioUI.TAG, "rejectAudioToVideo success");
        this.callUi.showConnectedUI();
    }
}
