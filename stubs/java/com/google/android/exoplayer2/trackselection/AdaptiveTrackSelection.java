// Stand-in for ExoPlayer (2.9/2.10 fork) AdaptiveTrackSelection, written from the app's calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * A selection that may switch between the tracks it was given as bandwidth changes. The stand-in
 * measures no bandwidth, so it stays on the first track it was given.
 */
public class AdaptiveTrackSelection implements TrackSelection {

    /** Makes AdaptiveTrackSelections. */
    public static final class Factory implements TrackSelection.Factory {
        public Factory() {
        }

        @Override
        public TrackSelection createTrackSelection(TrackGroup group, int... tracks) {
            return new AdaptiveTrackSelection(group, tracks);
        }
    }

    private final TrackGroup group;
    private final int[] tracks;
    private final int selectedIndex;

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks) {
        if (tracks == null || tracks.length == 0) {
            throw new IllegalArgumentException("no tracks to select from");
        }
        this.group = group;
        this.tracks = tracks.clone();
        this.selectedIndex = 0;
    }

    @Override
    public Format getSelectedFormat() {
        return group.getFormat(tracks[selectedIndex]);
    }
}
