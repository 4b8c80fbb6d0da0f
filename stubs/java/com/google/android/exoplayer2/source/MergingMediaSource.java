// Stand-in for ExoPlayer (2.9/2.10 fork) MergingMediaSource, written from the app's calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays several sources side by side (e.g. a video-only and an audio-only file). It is described
 * once every child is: the duration is the longest known child duration, and the tracks are the
 * children's track groups in child order. Child errors and transfers are passed on.
 */
public final class MergingMediaSource extends BaseMediaSource {
    private final MediaSource[] mediaSources;
    private final long[] childDurationsMs;
    private final TrackGroupArray[] childTrackGroups;
    private final ChildListener childListener = new ChildListener();

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources.clone();
        this.childDurationsMs = new long[mediaSources.length];
        this.childTrackGroups = new TrackGroupArray[mediaSources.length];
    }

    @Override
    protected void prepareSourceInternal() {
        for (int i = 0; i < mediaSources.length; i++) {
            childTrackGroups[i] = null;
            childDurationsMs[i] = C.TIME_UNSET;
        }
        if (mediaSources.length == 0) {
            refreshSourceInfo(C.TIME_UNSET, TrackGroupArray.EMPTY);
            return;
        }
        for (MediaSource source : mediaSources) {
            source.prepareSource(childListener);
        }
    }

    @Override
    protected void releaseSourceInternal() {
        for (MediaSource source : mediaSources) {
            source.releaseSource(childListener);
        }
    }

    private int indexOf(MediaSource source) {
        for (int i = 0; i < mediaSources.length; i++) {
            if (mediaSources[i] == source) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This stub describes the merged media only after every child has reported, and takes the
     * longest known child duration. ExoPlayer's MergingMediaSource instead uses the first child's
     * timeline as the merged one, and fails with an IllegalMergeException when children have
     * different period counts, a check this stub never makes.
     */
    private void maybeRefresh() {
        long durationMs = C.TIME_UNSET;
        ArrayList<TrackGroup> groups = new ArrayList<>();
        for (int i = 0; i < mediaSources.length; i++) {
            if (childTrackGroups[i] == null) {
                return;
            }
            if (childDurationsMs[i] != C.TIME_UNSET && (durationMs == C.TIME_UNSET || childDurationsMs[i] > durationMs)) {
                durationMs = childDurationsMs[i];
            }
            for (int g = 0; g < childTrackGroups[i].length; g++) {
                groups.add(childTrackGroups[i].get(g));
            }
        }
        refreshSourceInfo(durationMs, new TrackGroupArray(groups.toArray(new TrackGroup[0])));
    }

    private final class ChildListener implements SourceInfoRefreshListener {
        @Override
        public void onSourceInfoRefreshed(MediaSource source, long durationMs, TrackGroupArray trackGroups) {
            int index = indexOf(source);
            if (index < 0) {
                return;
            }
            childDurationsMs[index] = durationMs;
            childTrackGroups[index] = trackGroups;
            maybeRefresh();
        }

        @Override
        public void onSourceError(MediaSource source, IOException error) {
            reportSourceError(error);
        }

        @Override
        public void onTransferStart(MediaSource source, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
            dispatchTransferStart(dataSource, dataSpec, isNetwork);
        }

        @Override
        public void onBytesTransferred(MediaSource source, DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
            dispatchBytesTransferred(dataSource, dataSpec, isNetwork, bytesTransferred);
        }

        @Override
        public void onTransferEnd(MediaSource source, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
            dispatchTransferEnd(dataSource, dataSpec, isNetwork);
        }
    }
}
