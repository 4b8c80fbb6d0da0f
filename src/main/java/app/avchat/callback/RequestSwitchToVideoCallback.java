/*
 * Result callback for a request-switch-to-video call. Errors are logged with their code or
 * exception appended, and success logs and then calls onAudioToVideo on the listener if one was
 * given.
 */
package app.avchat.callback;

import com.netease.nim.avchatkit.module.AVSwitchListener;
import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.avchat.AVChatCallback;

import kotlin.jvm.internal.Intrinsics;

public final class RequestSwitchToVideoCallback implements AVChatCallback {
    public final AVSwitchListener listener;

    public RequestSwitchToVideoCallback(AVSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onException(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        // The exception's toString is joined straight after the message text, with no separator,
        // and the same holds for the failure code below.
        AbsNimLog.d("UserCallController", "requestSwitchToVideo onException" + exception);
    }

    @Override
    public void onFailed(int code) {
        AbsNimLog.d("UserCallController", "requestSwitchToVideo onFailed" + code);
    }

    @Override
    public void onSuccess(Object param) {
        AbsNimLog.d("UserCallController", "requestSwitchToVideo onSuccess");
        AVSwitchListener current = this.listener;

        // A null listener makes success a log-only event.
        if (current != null) {
            AVSwitchListener listener = current;
            listener.onAudioToVideo();
        }

    }
}
