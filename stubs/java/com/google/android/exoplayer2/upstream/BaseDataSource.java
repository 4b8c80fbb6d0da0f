// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.BaseDataSource (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base for data sources that report transfers to {@link TransferListener}s. Subclasses call
 * transferInitializing, transferStarted, bytesTransferred and transferEnded as they go.
 */
public abstract class BaseDataSource implements DataSource {

    private final boolean isNetwork;
    private final ArrayList<TransferListener> listeners = new ArrayList<>(1);
    private DataSpec dataSpec;

    /** @param isNetwork whether the data comes over a network */
    protected BaseDataSource(boolean isNetwork) {
        this.isNetwork = isNetwork;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        if (!listeners.contains(transferListener)) {
            listeners.add(transferListener);
        }
    }

    /**
     * Fork: moves the open source so the next read returns the byte at absolute position
     * {@code position}. This base version cannot seek and throws.
     */
    public void seek(long position) throws IOException {
        throw new IOException(getClass().getName() + " cannot seek");
    }

    /** Call at the start of open(). */
    protected final void transferInitializing(DataSpec dataSpec) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTransferInitializing(this, dataSpec, isNetwork);
        }
    }

    /** Call once open() has succeeded. */
    protected final void transferStarted(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTransferStart(this, dataSpec, isNetwork);
        }
    }

    /** Call after each read that returned bytes. */
    protected final void bytesTransferred(int bytesTransferred) {
        DataSpec spec = dataSpec;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onBytesTransferred(this, spec, isNetwork, bytesTransferred);
        }
    }

    /** Call from close() if a transfer was started. */
    protected final void transferEnded() {
        DataSpec spec = dataSpec;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTransferEnd(this, spec, isNetwork);
        }
        dataSpec = null;
    }
}
