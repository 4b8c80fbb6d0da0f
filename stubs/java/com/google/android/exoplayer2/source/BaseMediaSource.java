// Stand-in for ExoPlayer (2.9/2.10 fork) BaseMediaSource, written from the app's calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Keeps a source's listeners and its last description. Subclasses implement
 * prepareSourceInternal/releaseSourceInternal and report what they learn with refreshSourceInfo,
 * reportSourceError and the dispatchTransfer methods.
 */
public abstract class BaseMediaSource implements MediaSource {
    private final ArrayList<SourceInfoRefreshListener> listeners = new ArrayList<>();
    private boolean infoKnown;
    private long durationMs = C.TIME_UNSET;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

    @Override
    public final void prepareSource(SourceInfoRefreshListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            prepareSourceInternal();
        } else if (infoKnown) {
            listener.onSourceInfoRefreshed(this, durationMs, trackGroups);
        }
    }

    @Override
    public final void releaseSource(SourceInfoRefreshListener listener) {
        if (!listeners.remove(listener) || !listeners.isEmpty()) {
            return;
        }
        infoKnown = false;
        durationMs = C.TIME_UNSET;
        trackGroups = TrackGroupArray.EMPTY;
        releaseSourceInternal();
    }

    /** Starts describing the media; called when the first listener arrives. */
    protected abstract void prepareSourceInternal();

    /** Frees what prepareSourceInternal took; called when the last listener goes. */
    protected abstract void releaseSourceInternal();

    /** Records the media's description and tells every listener. */
    protected final void refreshSourceInfo(long durationMs, TrackGroupArray trackGroups) {
        this.infoKnown = true;
        this.durationMs = durationMs;
        this.trackGroups = trackGroups != null ? trackGroups : TrackGroupArray.EMPTY;
        for (SourceInfoRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onSourceInfoRefreshed(this, this.durationMs, this.trackGroups);
        }
    }

    /** Tells every listener the media could not be loaded. */
    protected final void reportSourceError(IOException error) {
        for (SourceInfoRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onSourceError(this, error);
        }
    }

    protected final void dispatchTransferStart(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
        for (SourceInfoRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onTransferStart(this, dataSource, dataSpec, isNetwork);
        }
    }

    protected final void dispatchBytesTransferred(DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        for (SourceInfoRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onBytesTransferred(this, dataSource, dataSpec, isNetwork, bytesTransferred);
        }
    }

    protected final void dispatchTransferEnd(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
        for (SourceInfoRefreshListener listener : new ArrayList<>(listeners)) {
            listener.onTransferEnd(this, dataSource, dataSpec, isNetwork);
        }
    }

    /** Whether the media has been described since the source was last prepared. */
    protected final boolean isSourceInfoKnown() {
        return infoKnown;
    }
}
