// Stand-in for ExoPlayer (2.9/2.10 fork) MappingTrackSelector, written from the app's calls.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.ArrayList;

/**
 * Chooses tracks in two steps: each track group is first mapped to the first renderer of its
 * type (by the sample MIME type of its first format: video, audio, or text/application for the
 * text renderer), then the subclass picks a selection per renderer from the groups mapped to it.
 */
public abstract class MappingTrackSelector {

    /** Which track groups went to which renderer, and how well each renderer handles them. */
    public static final class MappedTrackInfo {
        private final int[] rendererTypes;
        private final TrackGroupArray[] rendererTrackGroups;

        MappedTrackInfo(int[] rendererTypes, TrackGroupArray[] rendererTrackGroups) {
            this.rendererTypes = rendererTypes;
            this.rendererTrackGroups = rendererTrackGroups;
        }

        public int getRendererCount() {
            return rendererTypes.length;
        }

        /** The groups mapped to a renderer. */
        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }

        /**
         * A RendererCapabilities.FORMAT_ constant. A track mapped to a renderer is of its type, and
         * the stand-in renderers accept every format of their type.
         */
        public int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) {
            TrackGroup group = rendererTrackGroups[rendererIndex].get(groupIndex);
            return trackTypeOf(group.getFormat(trackIndex)) == rendererTypes[rendererIndex]
                    ? RendererCapabilities.FORMAT_HANDLED
                    : RendererCapabilities.FORMAT_UNSUPPORTED_TYPE;
        }
    }

    private MappedTrackInfo currentMappedTrackInfo;

    /** The mapping of the last selection, or null before any. */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    /**
     * Maps trackGroups onto renderers of the given types and returns the selection of each
     * renderer. Called by the player once its media's tracks are known.
     */
    public final TrackSelectionArray selectTracks(int[] rendererTypes, TrackGroupArray trackGroups) {
        ArrayList<ArrayList<TrackGroup>> perRenderer = new ArrayList<>();
        for (int i = 0; i < rendererTypes.length; i++) {
            perRenderer.add(new ArrayList<>());
        }
        for (int g = 0; g < trackGroups.length; g++) {
            TrackGroup group = trackGroups.get(g);
            int type = trackTypeOf(group.getFormat(0));
            int renderer = -1;
            for (int r = 0; r < rendererTypes.length && renderer < 0; r++) {
                if (rendererTypes[r] == type) {
                    renderer = r;
                }
            }
            // A group no renderer takes (e.g. metadata) is left out.
            if (renderer >= 0) {
                perRenderer.get(renderer).add(group);
            }
        }
        TrackGroupArray[] rendererTrackGroups = new TrackGroupArray[rendererTypes.length];
        for (int r = 0; r < rendererTypes.length; r++) {
            rendererTrackGroups[r] = new TrackGroupArray(perRenderer.get(r).toArray(new TrackGroup[0]));
        }
        MappedTrackInfo info = new MappedTrackInfo(rendererTypes.clone(), rendererTrackGroups);
        currentMappedTrackInfo = info;
        TrackSelection[] selections = selectTracks(info);
        return new TrackSelectionArray(selections);
    }

    /** Picks, for each renderer of info, a selection among its groups (null for none). */
    protected abstract TrackSelection[] selectTracks(MappedTrackInfo info);

    /** Forgets the current mapping, as when the player drops its media. */
    public final void clearMappedTrackInfo() {
        currentMappedTrackInfo = null;
    }

    static int trackTypeOf(Format format) {
        String mimeType = format != null ? format.sampleMimeType : null;
        if (MimeTypes.isVideo(mimeType)) {
            return C.TRACK_TYPE_VIDEO;
        } else if (MimeTypes.isAudio(mimeType)) {
            return C.TRACK_TYPE_AUDIO;
        } else if (MimeTypes.isText(mimeType) || MimeTypes.isApplication(mimeType)) {
            return C.TRACK_TYPE_TEXT;
        }
        return -1;
    }
}
