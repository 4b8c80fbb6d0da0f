// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.video;

import android.hardware.Camera;

/**
 * The camera that feeds local video. No camera is opened here: the capturer only keeps which
 * camera (front or back) is selected. Made by {@link AVChatVideoCapturerFactory}.
 */
public class AVChatCameraCapturer {
    private boolean frontFacing;

    AVChatCameraCapturer(boolean frontFacing) {
        this.frontFacing = frontFacing;
    }

    /** Whether the device has more than one camera, so switching makes sense. */
    @SuppressWarnings("deprecation")
    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /** Selects the other camera (front ↔ back). */
    public void switchCamera() {
        frontFacing = !frontFacing;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }
}
