// Stand-in for ExoPlayer (2.9/2.10 fork) MediaSource, written from the app's calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * A piece of media the player can prepare. In this stand-in a source's job ends at describing the
 * media: once prepared it reports its duration and track groups to its listeners. It may also
 * report a load failure and the data transfers it makes. No samples are read or decoded.
 */
public interface MediaSource {

    /** Receives what a source learns about its media. Called on the thread that prepared it. */
    interface SourceInfoRefreshListener {

        /**
         * The source's media is described: durationMs is its duration (C.TIME_UNSET when unknown),
         * trackGroups its tracks (TrackGroupArray.EMPTY when unknown).
         */
        void onSourceInfoRefreshed(MediaSource source, long durationMs, TrackGroupArray trackGroups);

        /** The source could not load its media. */
        default void onSourceError(MediaSource source, IOException error) {
        }

        /** The source began reading dataSpec from dataSource. */
        default void onTransferStart(MediaSource source, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
        }

        /** The source read some bytes of a running transfer. */
        default void onBytesTransferred(MediaSource source, DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        }

        /** A transfer of the source ended. */
        default void onTransferEnd(MediaSource source, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
        }
    }

    /**
     * Starts preparing the source for listener. A listener added after the media is described is
     * told at once.
     */
    void prepareSource(SourceInfoRefreshListener listener);

    /** Stops informing listener; the source is released when its last listener goes. */
    void releaseSource(SourceInfoRefreshListener listener);
}
