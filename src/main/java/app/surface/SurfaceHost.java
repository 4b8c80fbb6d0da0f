package app.surface;

import android.view.SurfaceHolder;
import android.view.View;

/**
 * Contract for a host that owns a video drawing surface.
 */
public interface SurfaceHost {

    void setDimensions(int width, int height);

    /**
     * Like setDimensions, but also passes a format value whose meaning is left to the
     * implementation.
     */
    void setDimensionsWithFormat(int width, int height, int format);

    boolean isPrepared();

    void play();

    void pause();

    /** Returns the surface height. */
    int getSurfaceHeight();

    /** Returns the {@link SurfaceHolder} of the surface. */
    SurfaceHolder getSurfaceHolder();

    /** Returns the surface type. */
    int getSurfaceType();

    /** Returns the view that owns the drawing surface. */
    View getSurfaceView();

    /** Returns the surface width. */
    int getSurfaceWidth();

    void release();

    void setCallBack(VideoCallback callBack);

    void setFixedSize(int width, int height);
}
