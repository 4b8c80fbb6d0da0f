// Stand-in for ExoPlayer (2.9/2.10 fork) ExoPlayerFactory, written from the app's calls.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

/** Creates players. */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * A SimpleExoPlayer with renderersFactory's renderers, selecting tracks with trackSelector.
     * Its events are delivered on the creating thread's looper (the main looper if it has none).
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultRenderersFactory renderersFactory,
            MappingTrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer(context, renderersFactory, trackSelector, loadControl);
    }
}
