// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The view a video stream is drawn into. Bind it with AVChatManager.setupLocalVideoRender or
 * setupRemoteVideoRender; no frames are drawn by the stand-in.
 */
public class AVChatSurfaceViewRenderer extends SurfaceView {

    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }
}
