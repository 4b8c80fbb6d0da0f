/*
 * A TextureView backend, for API 14 and later, that carries the video and hands measuring and
 * configuration changes to the VideoLayoutController set as its callback. pause registers this
 * view as its own SurfaceTextureListener. When the texture becomes available, it is wrapped in a
 * Surface, its size is recorded, and the player and the controller's start are notified. Size
 * changes call start again. Destruction releases the texture and the Surface and calls the
 * controller's onSurfaceDestroyed. Leaving the window releases the player's texture. The attached
 * flag follows setCallBack and release, and it gates configuration changes and the controller's
 * resetSurface check.
 */
package app.surface;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import app.log.Logger;
import app.player.MediaCorePlayer;
import app.player.MediaPlayer2;

@TargetApi(14)
public class VideoTextureView extends TextureView implements SurfaceHost, TextureView.SurfaceTextureListener {

    public String logTag = "QT_VideoTextureView";

    /**
     * Holds the format value last passed to setDimensionsWithFormat.
     */
    public int scaleMode = 0;
    /**
     * When true, onLayout flips the content horizontally.
     */
    public boolean mirror;
    /**
     * Wraps the current SurfaceTexture; null when there is none.
     */
    public Surface surface;
    public VideoCallback callback;
    /**
     * True from setCallBack until release.
     */
    public boolean attached;
    public int surfaceWidth;
    public int surfaceHeight;



    public VideoTextureView(Context context) {
        super(context);
    }

    @Override
    public void setDimensions(int width, int height) {
        setMeasuredDimension(width, height);
    }

    @Override
    public void pause() {
        if (null == callback) {
            return;
        }
        Logger.info(logTag, "initSurfaceView");
        // Surface events reach this view only after this registration, so pause must come after
        // setCallBack.
        setSurfaceTextureListener(this);
    }

    @Override
    public int getSurfaceWidth() {
        return surfaceWidth;
    }

    @Override
    public int getSurfaceHeight() {
        return surfaceHeight;
    }

    public void setSurfaceWidth(int width) {
        surfaceWidth = width;
    }

    public void setSurfaceHeight(int height) {
        surfaceHeight = height;
    }

    @Override
    public int getSurfaceType() {
        // 1 marks the texture backend; the SurfaceView backend returns 0.
        return 1;
    }

    @Override
    public View getSurfaceView() {
        return this;
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        // A TextureView has no SurfaceHolder; the video goes through the surface field instead.
        return null;
    }

    @Override
    public boolean isPrepared() {
        // True once the SurfaceTexture exists.
        return isAvailable();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // On API 24 and later TextureView rejects a non-null background, so it is dropped there; a
        // null background is ignored on every level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (background != null) {
                super.setBackgroundDrawable(background);
            }
        }
    }

    /**
     * Nothing to do for a texture surface.
     */
    @Override
    public void play() {

    }

    @Override
    public void setFixedSize(int fixedWidth, int fixedHeight) {
        Logger.debug(logTag, "setFixedSize");
        // Ignores the given size and only requests layout, so onMeasure runs measureVideo again.
        requestLayout();
    }

    @Override
    public void setDimensionsWithFormat(int width, int height, int format) {
        // Needs a callback set, as it is cast and called without a null check.
        this.scaleMode = format;
        ((VideoLayoutController) callback).getState();
    }

    @Override
    public void setCallBack(VideoCallback callback) {
        this.callback = callback;
        attached = true;
    }

    @Override
    public void release() {
        // The field is cleared even if release throws.
        if (null != surface) {
            try {
                surface.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                surface = null;
            }
        }
        attached = false;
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

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.mirror) {
            //水平镜像
            int w = getWidth();
            mirror = true;

            Matrix matrix = getMatrix();
            if (matrix == null) {
                matrix = new Matrix();
            }

            // Mirrors about the vertical center line: with a width of 1080 the pivot is 540, so x
            // 0 maps to 1080.
            matrix.setScale(-1, 1, w / 2, 0);
            setTransform(matrix);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Leaving the window releases the player's texture, if a controller, player and
        // MediaPlayer2 are present.
        super.onDetachedFromWindow();
        Logger.info(logTag, "onDetachedFromWindow");
        if (null != callback) {
            VideoLayoutController controller = (VideoLayoutController) callback;
            Logger.debug(controller.logTag, "onSurfaceDetachedFromWindow");
            PlayerHandle player = controller.player;
            if (null != player) {
                MediaCorePlayer corePlayer = (MediaCorePlayer) player;
                Logger.debug(corePlayer.tag, "onSurfaceDetachedFromWindow");
                MediaPlayer2 mediaPlayer = corePlayer.mediaPlayer;
                if (null != mediaPlayer) {
                    mediaPlayer.releaseTexture();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(logTag, "onConfigurationChanged");
        // Configuration changes are passed on only between setCallBack and release.
        if (attached) {
            if(null != callback) {
                ((VideoLayoutController) callback).onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Logger.info(logTag, "onSurfaceTextureAvailable");
        if (null == callback) {
            return;
        }
        surface = new Surface(surfaceTexture);
        surfaceWidth = width;
        surfaceHeight = height;
        // Any exception from the player or controller is logged rather than thrown back into the
        // texture callback.
        try {
            PlayerHandle player = ((VideoLayoutController) callback).player;
            if (null != player) {
                ((MediaCorePlayer) player).onSurfaceCreated();
            }
            ((VideoLayoutController) callback).start();
        } catch (Exception e) {
            Logger.error(logTag, "available error=" + e.toString());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (null == callback) {
            return;
        }
        Logger.info(logTag, "onSurfaceTextureSizeChanged width = " + width + " height = " + height);
        surfaceWidth = width;
        surfaceHeight = height;
        ((VideoLayoutController) callback).start();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Logger.info(logTag, "onSurfaceTextureDestroyed");
        // Releases the texture and the Surface and clears the field before the controller is told
        // the surface is gone.
        if (null != surfaceTexture) {
            surfaceTexture.release();
        }
        if (null != surface) {
            surface.release();
        }
        surface = null;
        if (null != callback) {
            ((VideoLayoutController) callback).onSurfaceDestroyed();
        }
        // Returning true tells TextureView that nothing more will be drawn into this texture.
        return true;
    }

    /**
     * Runs on each new frame; nothing is needed here.
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

}
