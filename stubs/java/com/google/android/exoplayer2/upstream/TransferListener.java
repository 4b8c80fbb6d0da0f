// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.TransferListener (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

/** Told about a data source's transfers: opening, started, bytes, ended. */
public interface TransferListener {

    void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork);

    void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork,
            int bytesTransferred);

    void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork);
}
