// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.video;

/** Makes video capturers. */
public final class AVChatVideoCapturerFactory {

    private AVChatVideoCapturerFactory() {
    }

    /** A camera capturer that starts on the front camera when {@code frontFacing} is true. */
    public static AVChatCameraCapturer createCameraPolicyCapturer(boolean frontFacing) {
        return new AVChatCameraCapturer(frontFacing);
    }
}
