// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DataSink (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Where a copy of read data is written (e.g. a cache). */
public interface DataSink {

    void open(DataSpec dataSpec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
