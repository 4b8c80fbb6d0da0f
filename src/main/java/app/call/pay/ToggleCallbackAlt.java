/*
 * Controller callback: on success it raises the call activity and hands the returned integer to
 * requestVideoUpgrade; on failure it hangs up the call.
 */
package app.call.pay;

import com.netease.nim.avchatkit.module.AVChatControllerCallback;

public final class ToggleCallbackAlt implements AVChatControllerCallback<Integer> {
    public final VideoCallController controller;

    public ToggleCallbackAlt(VideoCallController controller) {
        this.controller = controller;
    }

    @Override
    public final void onSuccess(Integer result) {
        VideoCallController.bringCallActivityToFront(this.controller);
        this.controller.requestVideoUpgrade(result);
    }

    @Override
    public void onFailed(int code, String errorMsg) {
        this.controller.hangUpCall();
    }
}
