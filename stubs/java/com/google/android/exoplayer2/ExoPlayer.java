// Stand-in for ExoPlayer (2.9/2.10 fork) ExoPlayer, written from the app's calls.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

/** A Player that plays MediaSources. */
public interface ExoPlayer extends Player {

    /**
     * Prepares mediaSource for playback. resetPosition starts it from 0 instead of the current
     * position; resetState first drops the previous media's tracks.
     */
    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);
}
