// Stand-in for ExoPlayer (2.9/2.10 fork) TrackSelectionArray, written from the app's calls.
package com.google.android.exoplayer2.trackselection;

import java.util.Arrays;

/** The track selection of each renderer, by renderer index; null where a renderer plays nothing. */
public final class TrackSelectionArray {
    /** The number of renderers. */
    public final int length;
    private final TrackSelection[] trackSelections;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        this.trackSelections = trackSelections.clone();
        this.length = trackSelections.length;
    }

    public TrackSelection get(int index) {
        return trackSelections[index];
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof TrackSelectionArray
                && Arrays.equals(trackSelections, ((TrackSelectionArray) other).trackSelections));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(trackSelections);
    }
}
