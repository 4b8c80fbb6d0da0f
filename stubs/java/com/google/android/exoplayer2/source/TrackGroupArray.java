// Stand-in for ExoPlayer (2.9/2.10 fork) TrackGroupArray, written from the app's calls.
package com.google.android.exoplayer2.source;

import java.util.Arrays;

/** The track groups of a piece of media. */
public final class TrackGroupArray {
    /** No track groups: what the player reports before its media is prepared. */
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    /** The number of groups. */
    public final int length;
    private final TrackGroup[] trackGroups;

    public TrackGroupArray(TrackGroup... trackGroups) {
        this.trackGroups = trackGroups.clone();
        this.length = trackGroups.length;
    }

    public TrackGroup get(int index) {
        return trackGroups[index];
    }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof TrackGroupArray && Arrays.equals(trackGroups, ((TrackGroupArray) other).trackGroups));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(trackGroups);
    }
}
