/*
 * Sizes and places a video view (a SurfaceHost) inside its parent from the player's video size and
 * a numeric display mode. Both views call measureVideo from onMeasure. When it returns true, the
 * size already set through setVideoScale stands and the view skips the platform measuring;
 * otherwise the default measuring runs. updateLayout sets layout params outside a measure pass,
 * and onConfigurationChanged records the screen size in pixels before calling it. Surface events
 * from the views come back through start and onSurfaceDestroyed, which forward them to the player.
 * measureVideo and updateLayout change nothing until ready is true and both player and surfaceView
 * are set.
 */
package app.surface;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.log.Logger;
import app.player.MediaCorePlayer;
import app.player.MediaPlayer2;
import common.util.ScreenUtils;

public class VideoLayoutController implements VideoCallback {
    public Context context;

    public String logTag = "QT_SurfaceProvider";
    /**
     * The view backend being sized; the layout methods return early while it is null.
     */
    public SurfaceHost surfaceView = null;

    /**
     * Screen size in pixels, written by onConfigurationChanged on API 26 and later and 0 before
     * that; updateLayout uses it only in picture-in-picture mode.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Must be true before measureVideo or updateLayout change anything.
     */
    public boolean ready;
    /**
     * Sizing rule: 0 keeps the video size, 2 crops to full width, 3 stretches to the screen, 4, 5
     * and 6 force 16:9, 4:3 and 2:1, 7 covers the parent at the video's own ratio, and any other
     * value, the default 1 included, keeps the aspect ratio inside the specs.
     */
    public int videoMode = 1;
    /**
     * Factor written to both scaleX and scaleY of the view; 1.0 leaves it unscaled.
     */
    public float scale = 1.0f;
    /**
     * Every use casts this to MediaCorePlayer, so it must be that type.
     */
    public PlayerHandle player;

    public VideoLayoutController(Context context) {
        // Keeps the application context, so no Activity is held; ScreenUtils lookups use it.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the player's state code, or -1 when no player is set; the views compare it with
     * codes such as 1003, 1004 and 1008.
     */
    public int getState() {
        int state = -1;
        if (null != player) {
            state = ((MediaCorePlayer) player).getState();
        }
        return state;
    }

    /**
     * Called from the views' onMeasure with the parent's specs. Returns true only when a size was
     * set through setVideoScale, which also sets the measured dimension, so the caller must then
     * skip super.onMeasure. Returns false when not ready or when the player or view is missing.
     */
    public boolean measureVideo(int widthMeasureSpec, int heightMeasureSpec) {
        boolean result = false;
        if (!ready
                || null == player
                || null == surfaceView) {
            return result;
        }
        Logger.debug(logTag
                , "onMeasure widthMeasureSpec = " + widthMeasureSpec
                        + " heightMeasureSpec = " + heightMeasureSpec
                        + " mVideoMode=" + videoMode);
        // In mode 2, getDefaultSize returns the spec size for AT_MOST and EXACTLY but the passed
        // Integer.MIN_VALUE for UNSPECIFIED, so an unspecified spec fails the positive check and
        // leaves result false.
        if (2 == videoMode) {
            //裁剪后全屏显示
            int width = View.getDefaultSize(Integer.MIN_VALUE, widthMeasureSpec);
            int height = View.getDefaultSize(Integer.MIN_VALUE, heightMeasureSpec);
            int videoWidth = ((MediaCorePlayer) player).getVideoWidth();
            int videoHeight = ((MediaCorePlayer) player).getVideoHeight();
            if (width > 0 && height > 0 && videoWidth > 0 && videoHeight > 0) {
                //按照比例裁剪
                int cropHeight = (int) (videoHeight * width * 1.0f / videoWidth);
                // Keeps the video ratio at full width, capped at the available height: a 1920x1080
                // video in a 1080x1920 spec gives 1080*1080/1920 = 607, so the view becomes
                // 1080x607.
                setVideoScale(width, cropHeight <= height ? cropHeight : height);
                result = true;
            }
        } else if (3 == videoMode) {
            //无黑边全屏
            if (ready && player != null && surfaceView != null) {
                Logger.debug(logTag, "onMeasureFitXY");
                int width = ((MediaCorePlayer) player).getVideoWidth();
                int height = ((MediaCorePlayer) player).getVideoHeight();
                width = View.getDefaultSize(width, widthMeasureSpec);
                height = View.getDefaultSize(height, heightMeasureSpec);

                // Mode 3 stretches to the full screen size from ScreenUtils whatever the specs or
                // video ratio are, and reports true even when that size is not positive.
                int padWidth = ScreenUtils.getScreenWidth(context);
                int padHeight = ScreenUtils.getScreenHeight(context);
                resetSurface();
                if (padWidth > 0 && padHeight > 0) {
                    setVideoScale(padWidth, padHeight);
                }
                result = true;
            }
        } else if (0 == videoMode) {
            //保持原尺寸
            Logger.debug(logTag, "measureKeepOrigin");
            // Mode 0 uses the video's own pixel size unless it exceeds the container. The
            // container is the parent's current size when the parent is a ViewGroup and the screen
            // size otherwise. A larger video goes to measureKeepAspectRatio instead.
            int width = ((MediaCorePlayer) player).getVideoWidth();
            int height = ((MediaCorePlayer) player).getVideoHeight();
            result = true;
            if (null != context) {
                int containWidth = ScreenUtils.getScreenWidth(context);
                int containHeight = ScreenUtils.getScreenHeight(context);
                if (null != this.surfaceView && null != this.surfaceView.getSurfaceView() &&
                        this.surfaceView.getSurfaceView().getParent() instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) this.surfaceView.getSurfaceView().getParent();
                    containWidth = group.getWidth();
                    containHeight = group.getHeight();
                }
                if (width > containWidth || height > containHeight) {
                    measureKeepAspectRatio(widthMeasureSpec, heightMeasureSpec);
                    return true;
                }
            }
            // The video fits, so the view takes its exact size: a 640x360 video in a 1080x1920
            // parent stays 640x360 and is centered.
            resetSurface();
            setVideoScale(width, height);
        } else if (4 == videoMode
                || 5 == videoMode
                || 6 == videoMode
                || 7 == videoMode) {
            if (ready && player != null && surfaceView != null) {
                //计算视频的高宽比率
                int width = ((MediaCorePlayer) player).getVideoWidth();
                int height = ((MediaCorePlayer) player).getVideoHeight();
                // With an unknown video size, modes 4 to 7 leave result false and the default
                // measuring runs.
                if (width > 0 && height > 0) {
                    //计算父类的高宽比率
                    int measureWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                    int measureHeight = View.MeasureSpec.getSize(heightMeasureSpec);
                    float viewRatio = (float) measureWidth / (float) measureHeight;
                    //视频本身的高宽比率
                    float videoRatio;
                    if (videoMode == 5) {
                        videoRatio = 4.0f / 3.0f;
                    } else if (videoMode == 4) {
                        videoRatio = 16.0f / 9.0f;
                    } else if (videoMode == 6) {
                        videoRatio = 2.0f;
                    } else {
                        videoRatio = (float) width / (float) height;
                    }
                    // True when the video is wider for its height than the view: mode 4 (16/9,
                    // about 1.78) against a 1080x1920 spec (0.5625) gives true.
                    boolean videoBigger = videoRatio > viewRatio;
                    //是否按照子类的尺寸来缩放
                    boolean scaleFromChild = 7 == videoMode;
                    // Modes 4 to 6 fit inside the spec. A wider video keeps the width and shrinks
                    // the height, so the example above becomes 1080x607; a narrower video keeps
                    // the height.
                    if (4 == videoMode
                            || 5 == videoMode
                            || 6 == videoMode) {
                        //以最大的值为边界进行缩放
                        if (videoBigger) {
                            //以宽为边界
                            measureHeight = (int) (measureWidth / videoRatio);
                        } else {
                            //以高为边界
                            measureWidth = (int) (measureHeight * videoRatio);
                        }
                    } else if (scaleFromChild) {
                        // Mode 7 covers the spec instead: the same 16:9 video in 1080x1920 keeps
                        // height 1920 and widens to 3413, overflowing the parent on both sides.
                        if (videoBigger) {
                            measureWidth = (int) (measureHeight * videoRatio);
                        } else {
                            measureHeight = (int) (measureWidth / videoRatio);
                        }
                        resetSurface();
                    } else {
                        //以最小的值为边界来缩放
                        if (videoBigger) {
                            //以宽为边界
                            measureWidth = Math.min(width, measureWidth);
                            measureHeight = (int) (measureWidth / videoRatio);
                        } else {
                            //以高为边界
                            measureHeight = Math.min(height, measureHeight);
                            measureWidth = (int) (measureHeight * videoRatio);
                        }
                    }
                    resetSurface();
                    Logger.debug(logTag
                            , "width=" + measureWidth
                                    + "--height=" + measureHeight
                                    + "--videoMode=" + videoMode
                    );
                    setVideoScale(measureWidth, measureHeight);
                    result = true;
                }
            }
        } else {
            // Mode 1 and any unlisted value keep the aspect ratio within the specs.
            result = measureKeepAspectRatio(widthMeasureSpec, heightMeasureSpec);
        }
        return result;
    }

    /**
     * Called by both views when their surface becomes available or changes size.
     */
    public void start() {
        if (null != player) {
            ((MediaCorePlayer) player).onSurfaceChanged();
        }
    }

    /**
     * Called when the view's surface goes away. Unless the player reports state 1004, it detaches
     * the display from the player's MediaPlayer2. Any exception is printed and swallowed, so
     * teardown goes on.
     */
    public void onSurfaceDestroyed() {
        if (null != player) {
            MediaCorePlayer corePlayer = (MediaCorePlayer) player;
            Logger.info(corePlayer.tag, "surfaceDestroyed mSeekWhenPrepared1 = " + corePlayer.seekWhenPrepared);
            if (corePlayer.getState() != 1004) {
                MediaPlayer2 mediaPlayer = corePlayer.mediaPlayer;
                if (null != mediaPlayer) {
                    try {
                        mediaPlayer.releaseDisplay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the view's layout params from the current mode, scale, video size and container size,
     * always centered. The view's layout params must be FrameLayout.LayoutParams.
     */
    public void updateLayout() {
        Logger.debug(logTag, "updateVideoLayout mVideoMode=" + videoMode);
        final int newVideoMode = videoMode;
        final float newScale = scale;
        Logger.debug(logTag, "setVideoLayout mode=" + newVideoMode);
        if (!ready || player == null || surfaceView == null) {
            return;
        }
        scale = newScale;
        if (newVideoMode == videoMode) {
            View v = surfaceView.getSurfaceView();
            if (null != v) {
                v.setScaleX(newScale);
                v.setScaleY(newScale);
            }
        }
        videoMode = newVideoMode;
        View view = surfaceView.getSurfaceView();
        if (null == view) {
            return;
        }
        int videoWidth = ((MediaCorePlayer) player).getVideoWidth();
        int videoHeight = ((MediaCorePlayer) player).getVideoHeight();
        View containerView = (View) view.getParent();
        // The container starts as the screen size. It is replaced by the parent's measured size
        // whenever the view has a parent.
        int containerWidth = ScreenUtils.getScreenWidth(context);
        int containerHeight = ScreenUtils.getScreenHeight(context);
        if (null != containerView) {
            containerWidth = containerView.getMeasuredWidth();
            containerHeight = containerView.getMeasuredHeight();
        }
        // In picture-in-picture mode on API 26 and later, the pixel screen size recorded by
        // onConfigurationChanged replaces the parent size. Outside that mode, or before that size
        // is known, the parent size stays.
        if (screenWidth > 0 && screenHeight > 0) {
            //画中画模式下使用屏幕尺寸
            boolean fitParent = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ViewParent parent = view.getParent();
                if (null != parent && parent instanceof ViewGroup) {
                    Context parentContext = ((ViewGroup) parent).getContext();
                    if (parentContext instanceof Activity
                            && ((Activity) parentContext).isInPictureInPictureMode()) {
                        fitParent = true;
                    }
                }
            }
            if (fitParent) {
                containerWidth = screenWidth;
                containerHeight = screenHeight;
            }
        }
        // An unknown video size (0) is replaced by the container size, so the branches below then
        // fill the container.
        if (videoHeight == 0) {
            videoHeight = containerHeight;
        }
        if (videoWidth == 0) {
            videoWidth = containerWidth;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (newVideoMode == 4
                || newVideoMode == 5
                || newVideoMode == 6
                || newVideoMode == 7
        ) {
            // For modes 4 to 7 the size is left to wrap content, and measureVideo sets it during
            // onMeasure.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (newVideoMode == 2) {
            int cropHeight = (int) (videoHeight * containerWidth * 1.0f / videoWidth);
            params.width = containerWidth;
            if (cropHeight <= containerHeight) {
                params.height = cropHeight;
            } else {
                params.height = containerHeight;
            }
        } else if (newVideoMode == 0) {
            // Each side is clamped on its own, without keeping the ratio: a 1920x1080 video in a
            // 1080x1920 container becomes 1080x1080.
            params.width = videoWidth < containerWidth ? videoWidth : containerWidth;
            params.height = videoHeight < containerHeight ? videoHeight : containerHeight;
        } else if (newVideoMode == 3) {
            params.width = containerWidth;
            params.height = containerHeight;
        } else {
            // Fits inside the container by pinning the side with the larger video-to-container
            // ratio. A 1920x1080 video in 1080x1920 gives scaleX 1.78 and scaleY 0.56, so the
            // width is 1080 and the height is 1080/1920*1080 = 607.
            double scaleX = 1.0 * videoWidth / containerWidth;
            double scaleY = 1.0 * videoHeight / containerHeight;
            if (scaleX <= scaleY) {
                params.width = (int) (1.0 * containerHeight / videoHeight * videoWidth);
                params.height = containerHeight;
            } else {
                params.width = containerWidth;
                params.height = (int) (1.0 * containerWidth / videoWidth * videoHeight);
            }
        }
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
    }

    public void onConfigurationChanged(Configuration configuration) {
        Logger.debug(logTag, "onConfigurationChanged");

        // Converts screenWidthDp and screenHeightDp to pixels with rounding: 360 dp at density 3.0
        // gives 1080. This runs only on API 26 and later, the level the picture-in-picture check
        // in updateLayout needs. The layout is then redone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context != null) {
                screenWidth = (int) (configuration.screenWidthDp * context.getResources().getDisplayMetrics().density + 0.5f);
                screenHeight = (int) (configuration.screenHeightDp * context.getResources().getDisplayMetrics().density + 0.5f);
            }
        }
        updateLayout();
    }

    /**
     * Sets both the measured dimension (through setDimensions, which is what lets measureVideo
     * skip super.onMeasure) and the layout params to width by height, centered, then reapplies
     * scale. Does nothing while the view is missing.
     */
    public final void setVideoScale(int width, int height) {
        Logger.debug(logTag, "setVideoScale width = " + width + " height = " + height);
        if (null == surfaceView) {
            return;
        }
        View view = surfaceView.getSurfaceView();
        if (null == view) {
            return;
        }
        surfaceView.setDimensions(width, height);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        params.width = width;
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        view.setScaleY(scale);
        view.setScaleX(scale);
    }

    /*
    * 按照原始比例
    * */
    public final boolean measureKeepAspectRatio(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits the video's aspect ratio into the measure specs. Returns false only when the player
        // or view is missing, and true otherwise, even with an unknown video size.
        if (null == player || null == surfaceView) {
            return false;
        }
        int videoWidth = ((MediaCorePlayer) player).getVideoWidth();
        int videoHeight = ((MediaCorePlayer) player).getVideoHeight();
        resetSurface();
        // With an unknown video size (0), this is the spec size for AT_MOST or EXACTLY and 0 for
        // UNSPECIFIED, and that size is applied as it stands.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        Logger.debug(logTag
                , "measureKeepAspectRatio width = " + width
                        + " height = " + height
                        + " mVideoWidth=" + videoWidth
                        + " mVideoHeight=" + videoHeight
        );

        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            // From here on, the spec variables hold only the sizes.
            widthMeasureSpec = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.getSize(heightMeasureSpec);
            width = widthMeasureSpec;
            height = heightMeasureSpec;
            resetSurface();
            // Compares the two ratios by cross-multiplying integers. A 1920x1080 video in an exact
            // 1080x1920 spec gives 1920*1920 > 1080*1080, so the height shrinks to 1080*1080/1920
            // = 607.
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthMeasureSpec;
                height = heightMeasureSpec;
                // for compatibility, we adjust size based on aspect ratio
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight;
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // only the width is fixed, adjust the height to match aspect ratio if possible
                width = widthMeasureSpec;
                // Integer division truncates: width 1080 for a 1920x1080 video gives height 607.
                height = width * videoHeight / videoWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightMeasureSpec) {
                    // couldn't match aspect ratio within the constraints
                    height = heightMeasureSpec;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // only the height is fixed, adjust the width to match aspect ratio if possible
                height = heightMeasureSpec;
                width = height * videoWidth / videoHeight;
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthMeasureSpec) {
                    // couldn't match aspect ratio within the constraints
                    width = widthMeasureSpec;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                width = videoWidth;
                // With neither side fixed, it starts from the raw video size. AT_MOST limits then
                // shrink it proportionally, height first and width second.
                height = videoHeight;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightMeasureSpec) {
                    // too tall, decrease both width and height
                    height = heightMeasureSpec;
                    width = height * videoWidth / videoHeight;
                }
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthMeasureSpec) {
                    // too wide, decrease both width and height
                    width = widthMeasureSpec;
                    height = width * videoHeight / videoWidth;
                }
            }
        }
        Logger.debug(logTag, "measureKeepAspectRatio width = " + width + " height = " + height);
        setVideoScale(width, height);
        return true;
    }

    /**
     * Returns false on every path, and the callers here ignore the result. For an attached
     * VideoTextureView with a callback, its only action is a state query on the controller.
     */
    public final boolean resetSurface() {
        if (null == surfaceView) {
            return false;
        }
        View view = surfaceView.getSurfaceView();
        if (view instanceof VideoTextureView) {
            VideoTextureView textureView = (VideoTextureView) view;
            if (textureView.attached && null != textureView.callback) {
                ((VideoLayoutController) textureView.callback).getState();
            }
        }
        return false;
    }


}
