package com.ixnobex.library.player.danmaku.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import media.player.danmaku.control.DanmakuEngine;
import media.player.danmaku.control.EngineCallback;

/**
 * The transparent surface danmaku is drawn on, over the video. Render mode 0 draws only when
 * requested, 1 continuously.
 */
public class ZGDanmakuView extends SurfaceView implements SurfaceHolder.Callback {
    public final DanmakuEngine controller;
    public volatile int renderMode = 1;

    public ZGDanmakuView(Context context) {
        this(context, null);
    }

    public ZGDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new DanmakuEngine(this);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    public void setLines(int lines) {
        controller.renderer.lines = lines;
    }

    public void setLeading(float leading) {
        controller.renderer.leading = leading;
    }

    public void setLineHeight(float lineHeight) {
        controller.renderer.lineHeight = lineHeight;
    }

    public void setDanmakuCountListener(EngineCallback listener) {
        controller.countListener = listener;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void requestRender() {
        controller.worker.dirty = true;
    }

    /** Drops every item and clears the surface at the next frame. */
    public void clear() {
        controller.danmakus.clear();
        requestRender();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        controller.renderer.initialized = true;
        Runnable startTask = controller.renderer.startTask;
        if (startTask != null) {
            controller.renderer.startTask = null;
            startTask.run();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        requestRender();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        controller.renderer.initialized = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        controller.worker.stop();
        super.onDetachedFromWindow();
    }
}
