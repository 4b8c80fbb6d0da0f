// Stand-in for ExoPlayer (2.9/2.10 fork) RendererCapabilities, written from the app's calls.
package com.google.android.exoplayer2;

/** How well a renderer handles a track's format, as reported by MappedTrackInfo.getTrackSupport. */
public interface RendererCapabilities {
    /** The renderer is not of the track's type. */
    int FORMAT_UNSUPPORTED_TYPE = 1;
    /** The renderer handles the format. */
    int FORMAT_HANDLED = 4;
}
