// Stand-in for ExoPlayer (2.9/2.10 fork) TrackSelection, written from the app's calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/** The tracks of one group a renderer may play, and the one it plays now. */
public interface TrackSelection {

    /** Makes the selection for one renderer. */
    interface Factory {
        /** A selection among tracks (indices into group, at least one). */
        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }

    /** The format being played. */
    Format getSelectedFormat();
}
