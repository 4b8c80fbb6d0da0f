/*
 * Callback for a video call controller request. Success brings the call activity forward and
 * passes the integer result to requestVideoUpgrade. Failure hangs up the call.
 */
package app.call.pay;

import com.netease.nim.avchatkit.module.AVChatControllerCallback;

public final class ToggleCallback implements AVChatControllerCallback<Integer> {
    public final VideoCallController controller;

    public ToggleCallback(VideoCallController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Integer videoBitrate) {
        VideoCallController.bringCallActivityToFront(this.controller);
        this.controller.requestVideoUpgrade(videoBitrate);
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        this.controller.hangUpCall();
    }
}
