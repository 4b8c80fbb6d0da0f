// Stand-in for ExoPlayer (2.9/2.10 fork) EventLogger, written from the app's calls.
package com.google.android.exoplayer2.util;

import android.util.Log;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * An analytics listener that logs each event (tag "EventLogger") and, as in the fork, passes it
 * on to a wrapped listener (the app wraps its player adapter this way).
 */
public class EventLogger implements AnalyticsListener {
    private static final String TAG = "EventLogger";

    private final MappingTrackSelector trackSelector;
    private final AnalyticsListener listener;

    /** trackSelector (may be null) is the player's; listener (may be null) receives every event. */
    public EventLogger(MappingTrackSelector trackSelector, AnalyticsListener listener) {
        this.trackSelector = trackSelector;
        this.listener = listener;
    }

    /**
     * Writes straight to android.util.Log under the fixed tag. ExoPlayer's EventLogger instead
     * logs through its own com.google.android.exoplayer2.util.Log, which honours that class's log
     * level, and it lets the caller set the tag. Neither applies here.
     */
    private void log(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void onTransferStart(EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
        log("transferStart [" + eventTime.currentPlaybackPositionMs + ", network=" + isNetwork + "]");
        if (listener != null) {
            listener.onTransferStart(eventTime, dataSource, dataSpec, isNetwork);
        }
    }

    @Override
    public void onTransferEnd(EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
        log("transferEnd [" + eventTime.currentPlaybackPositionMs + ", network=" + isNetwork + "]");
        if (listener != null) {
            listener.onTransferEnd(eventTime, dataSource, dataSpec, isNetwork);
        }
    }

    @Override
    public void onBytesTransferred(EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (listener != null) {
            listener.onBytesTransferred(eventTime, dataSource, dataSpec, isNetwork, bytesTransferred);
        }
    }

    @Override
    public void onPrepared() {
        log("prepared" + (trackSelector != null && trackSelector.getCurrentMappedTrackInfo() != null
                ? " [renderers=" + trackSelector.getCurrentMappedTrackInfo().getRendererCount() + "]" : ""));
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSurfaceAvailable() {
        log("surfaceAvailable");
        if (listener != null) {
            listener.onSurfaceAvailable();
        }
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        log("videoInputFormat [" + (format != null ? format.sampleMimeType + ", " + format.width + "x" + format.height : "null") + "]");
        if (listener != null) {
            listener.onVideoInputFormatChanged(format);
        }
    }

    @Override
    public void onVideoOutputFormatChanged() {
        log("videoOutputFormatChanged");
        if (listener != null) {
            listener.onVideoOutputFormatChanged();
        }
    }

    @Override
    public void onAudioOutputFormatChanged() {
        log("audioOutputFormatChanged");
        if (listener != null) {
            listener.onAudioOutputFormatChanged();
        }
    }

    @Override
    public void onAudioRenderFirstFrame() {
        log("audioRenderFirstFrame");
        if (listener != null) {
            listener.onAudioRenderFirstFrame();
        }
    }

    @Override
    public void onBufferedProgress(float progress) {
        log("bufferedProgress [" + progress + "]");
        if (listener != null) {
            listener.onBufferedProgress(progress);
        }
    }
}
