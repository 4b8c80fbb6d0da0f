/*
 * Result callback for a video-to-audio switch. On success it stops the local video preview,
 * disables video on the shared AVChatManager and then tells the listener. Failure and exception
 * are only logged and leave video untouched.
 */
package app.avchat.callback;

import com.netease.nim.avchatkit.module.AVSwitchListener;
import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;

import kotlin.jvm.internal.Intrinsics;

public final class VideoSwitchAudioCallback implements AVChatCallback {
    public final AVSwitchListener listener;

    public VideoSwitchAudioCallback(AVSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onException(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        AbsNimLog.d("UserCallController", "videoSwitchAudio onException");
    }

    @Override
    public void onFailed(int code) {
        AbsNimLog.d("UserCallController", "videoSwitchAudio onFailed");
    }

    @Override
    public void onSuccess(Object param) {
        AbsNimLog.d("UserCallController", "videoSwitchAudio onSuccess");
        // Preview is stopped before video is disabled, and both happen before the listener hears
        // onVideoToAudio, so the listener sees video already off.
        AVChatManager.getInstance().stopVideoPreview();
        AVChatManager.getInstance().disableVideo();
        AVSwitchListener current = this.listener;

        if (current != null) {
            AVSwitchListener listener = current;
            listener.onVideoToAudio();
        }

    }
}
