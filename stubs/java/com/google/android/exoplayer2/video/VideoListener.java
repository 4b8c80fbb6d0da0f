// Stand-in for ExoPlayer (2.9/2.10 fork) VideoListener, written from the app's calls.
package com.google.android.exoplayer2.video;

/** Video output events of a SimpleExoPlayer (addVideoListener). All methods default to no-ops. */
public interface VideoListener {

    /**
     * The size of the video being rendered. unappliedRotationDegrees is the rotation the renderer
     * left to the view (0 when it already applied it).
     */
    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /** The size of the surface video is rendered to; 0 x 0 once the surface is cleared. */
    default void onSurfaceSizeChanged(int width, int height) {
    }

    /** A first frame was rendered to the surface (again after each seek and each new surface). */
    default void onRenderedFirstFrame() {
    }
}
