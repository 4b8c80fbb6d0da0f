// Stand-in for ExoPlayer (2.9/2.10 fork) AnalyticsListener, written from the app's calls.
package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Detailed playback events of a SimpleExoPlayer (addAnalyticsListener). This is the fork's set:
 * data-transfer events that carry the DataSource and DataSpec, and a group of parameterless
 * playback milestones. All methods default to no-ops.
 */
public interface AnalyticsListener {

    /** When an event happened: the elapsed-realtime clock and the playback position then. */
    final class EventTime {
        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    /** A media source began reading dataSpec from dataSource; isNetwork tells a network read. */
    default void onTransferStart(EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
    }

    /** The read started by onTransferStart ended. */
    default void onTransferEnd(EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
    }

    /** Some bytes of a running transfer were read. */
    default void onBytesTransferred(EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
    }

    /** The media source is prepared: duration and tracks are known. */
    default void onPrepared() {
    }

    /** The video surface became available for rendering. */
    default void onSurfaceAvailable() {
    }

    /** The video renderer was given a (new) input format. */
    default void onVideoInputFormatChanged(Format format) {
    }

    /** The video output format is known, just before the first frame is rendered. */
    default void onVideoOutputFormatChanged() {
    }

    /** The audio output format is known. */
    default void onAudioOutputFormatChanged() {
    }

    /** The first audio after preparing or seeking was played out. */
    default void onAudioRenderFirstFrame() {
    }

    /** How much of the media is buffered, in percent (0 to 100). */
    default void onBufferedProgress(float progress) {
    }
}
