// Stand-in for ExoPlayer (2.9/2.10 fork) DefaultTrackSelector, written from the app's calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;

/**
 * Gives every renderer its first mapped track group, letting the selection factory choose among
 * all tracks of that group. Renderers without groups play nothing.
 */
public class DefaultTrackSelector extends MappingTrackSelector {

    /** Selection constraints. The app only uses the defaults, and the stand-in has no others. */
    public static final class Parameters {
        public static final Parameters DEFAULT = new Parameters();

        Parameters() {
        }
    }

    /** Builds Parameters. */
    public static final class ParametersBuilder {
        public ParametersBuilder() {
        }

        public Parameters build() {
            return new Parameters();
        }
    }

    private final TrackSelection.Factory trackSelectionFactory;
    private Parameters parameters = Parameters.DEFAULT;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public void setParameters(Parameters parameters) {
        if (parameters == null) {
            throw new NullPointerException("parameters");
        }
        this.parameters = parameters;
    }

    @Override
    protected TrackSelection[] selectTracks(MappedTrackInfo info) {
        TrackSelection[] selections = new TrackSelection[info.getRendererCount()];
        for (int r = 0; r < selections.length; r++) {
            TrackGroupArray groups = info.getTrackGroups(r);
            if (groups.length == 0) {
                continue;
            }
            TrackGroup group = groups.get(0);
            int[] tracks = new int[group.length];
            for (int t = 0; t < tracks.length; t++) {
                tracks[t] = t;
            }
            selections[r] = trackSelectionFactory.createTrackSelection(group, tracks);
        }
        return selections;
    }
}
