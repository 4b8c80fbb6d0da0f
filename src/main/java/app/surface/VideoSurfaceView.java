/*
 * A SurfaceView backend that hands measuring and configuration changes to the
 * VideoLayoutController set as its callback, and tracks the SurfaceHolder lifecycle for the
 * player. setCallBack must come before pause, because pause registers the holder callback and
 * picks the surface type from the player state. surfaceCreated then stores the holder and notifies
 * the player. surfaceChanged records the size and calls start, and surfaceDestroyed clears the
 * holder and lets the controller detach the display. Each holder callback returns early once
 * release has dropped the callback.
 */
package app.surface;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.log.Logger;
import app.player.MediaCorePlayer;

public class VideoSurfaceView extends SurfaceView implements SurfaceHost {
    public String logTag = "QT_VideoSurfaceView";
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so it is non-null only while the
     * surface exists.
     */
    public SurfaceHolder holder = null;//Surface的持有者

    /**
     * Last size reported by surfaceChanged, read by play.
     */
    public int surfaceWidth;
    public int surfaceHeight;

    public VideoCallback callback;


    public VideoSurfaceView(Context context) {
        super(context);
    }

    /*
     * 修改当前view的尺寸
     * */
    @Override
    public void setDimensions(int width, int height) {
        // The measured dimension set here only counts during onMeasure, which is where the
        // controller calls it.
        setMeasuredDimension(width, height);
    }

    @Override
    public int getSurfaceType() {
        // 0 marks the SurfaceView backend; the texture backend returns 1.
        return 0;
    }

    @Override
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    @Override
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return holder;
    }

    @Override
    public boolean isPrepared() {
        return null != holder;
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    public void play() {
        //将固定尺寸设为比当前尺寸各小1
        SurfaceHolder surfaceHolder = getHolder();
        // Non-positive sizes clamp to 0: a reported 1080x1920 surface gets a fixed size of
        // 1079x1919.
        int width = surfaceWidth;
        if (width > 0) {
            width--;
        } else {
            width = 0;
        }
        surfaceHolder.setFixedSize(width, surfaceHeight > 0 ? surfaceHeight - 1 : 0);
    }

    @Override
    public void setDimensionsWithFormat(int width, int height, int format) {
        SurfaceUtils.applySurfaceLayout(this, width, height, format);
    }

    @Override
    public void setFixedSize(int fixedWidth, int fixedHeight) {
        getHolder().setFixedSize(fixedWidth, fixedHeight);
    }

    @Override
    public void setCallBack(VideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void pause() {
        // Without a callback nothing is registered, so the surface events never reach the
        // controller.
        if (null == callback) {
            return;
        }
        Logger.debug(logTag, "initSurfaceView");
        getHolder().addCallback(surfaceCallback);
        // States 1003, 1004 and 1008 get an RGBA_8888 normal surface; every other state, including
        // -1 for no player, gets push buffers.
        if (((VideoLayoutController)callback).getState() != 1003
                && ((VideoLayoutController)callback).getState() != 1004
                && ((VideoLayoutController)callback).getState() != 1008) {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            getHolder().setFormat(PixelFormat.RGBA_8888);
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        }
    }

    @Override
    public void release() {
        // Only drops the controller; the holder callback stays registered but then returns early.
        callback = null;
    }

    public void setSurfaceWidth(int width) {
        this.surfaceWidth = width;
    }

    public void setSurfaceHeight(int height) {
        this.surfaceHeight = height;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(logTag, "onConfigurationChanged");
        if (null != callback) {
            ((VideoLayoutController) callback).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the controller sets no size, the platform measuring runs.
        if (null != callback
                && ((VideoLayoutController) callback).measureVideo(widthMeasureSpec, heightMeasureSpec)) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public SurfaceHolder.Callback
            surfaceCallback = new android.view.SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
            if (null == callback) {
                return;
            }
            Logger.debug(logTag, "surfaceChanged w = " + width + " h = " + height);
            // Keeps the screen on while this surface is shown.
            surfaceholder.setKeepScreenOn(true);
            surfaceWidth = width;
            surfaceHeight = height;
            ((VideoLayoutController) callback).start();
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            if (null == callback) {
                return;
            }
            Logger.debug(logTag, "surfaceCreated");
            holder = surfaceholder;
            surfaceholder.addCallback(surfaceCallback);
            PlayerHandle player = ((VideoLayoutController) callback).player;
            if (null != player) {
                ((MediaCorePlayer) player).onSurfaceCreated();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            if (null == callback) {
                return;
            }
            Logger.debug(logTag, "surfaceDestroyed");
            // Cleared before the controller is told, so isPrepared already reports false.
            holder = null;
            ((VideoLayoutController) callback).onSurfaceDestroyed();
        }
    };
}
