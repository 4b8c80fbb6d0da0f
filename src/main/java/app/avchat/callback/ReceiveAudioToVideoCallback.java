/*
 * Result callback for a receive-audio-to-video call. Failure and exception are only logged, while
 * success logs and then calls onReceiveAudioToVideoAgree on the listener if one was given.
 */
package app.avchat.callback;

import com.netease.nim.avchatkit.module.AVSwitchListener;
import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiveAudioToVideoCallback implements AVChatCallback {
    /**
     * May be null; success then only logs.
     */
    public final AVSwitchListener listener;

    public ReceiveAudioToVideoCallback(AVSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onException(Throwable exception) {
        // Throws on a null exception before logging; neither log line includes the exception or
        // the failure code.
        Intrinsics.checkNotNullParameter(exception, "exception");
        AbsNimLog.d("UserCallController", "receiveAudioToVideo onException");
    }

    @Override
    public void onFailed(int code) {
        AbsNimLog.d("UserCallController", "receiveAudioToVideo onFailed");
    }

    @Override
    public void onSuccess(Object param) {
        AbsNimLog.d("UserCallController", "receiveAudioToVideo onSuccess");
        AVSwitchListener current = this.listener;

        if (current != null) {
            AVSwitchListener listener = current;
            listener.onReceiveAudioToVideoAgree();
        }
    }
}
