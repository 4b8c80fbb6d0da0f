// Stand-in for ExoPlayer (2.9/2.10 fork) HlsMediaSource, written from the app's calls.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * An HLS stream. The stand-in neither loads the playlist nor its segments: once prepared it
 * describes the stream as of unknown duration with unknown tracks.
 */
public final class HlsMediaSource extends BaseMediaSource {

    /** Builds HlsMediaSources that would load through the given data sources. */
    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            if (dataSourceFactory == null) {
                throw new NullPointerException("dataSourceFactory");
            }
            this.dataSourceFactory = dataSourceFactory;
        }

        public HlsMediaSource createMediaSource(Uri playlistUri) {
            return new HlsMediaSource(playlistUri, dataSourceFactory);
        }
    }

    private final Uri playlistUri;
    private final DataSource.Factory dataSourceFactory;

    private HlsMediaSource(Uri playlistUri, DataSource.Factory dataSourceFactory) {
        this.playlistUri = playlistUri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    protected void prepareSourceInternal() {
        refreshSourceInfo(C.TIME_UNSET, TrackGroupArray.EMPTY);
    }

    @Override
    protected void releaseSourceInternal() {
    }
}
