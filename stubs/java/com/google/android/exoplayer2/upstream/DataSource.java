// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DataSource (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A source of bytes: open a {@link DataSpec}, read, close. */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {

        DataSource createDataSource();
    }

    void addTransferListener(TransferListener transferListener);

    /**
     * Opens the source for {@code dataSpec}.
     *
     * @return the number of bytes that can be read, or C.LENGTH_UNSET if unknown
     */
    long open(DataSpec dataSpec) throws IOException;

    /** Reads up to {@code readLength} bytes; returns the count, or C.RESULT_END_OF_INPUT. */
    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /** The uri opened (after redirects), or null when not open. */
    Uri getUri();

    /** Response headers of the open source; empty when it has none. */
    default Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    void close() throws IOException;

    /** Fork: the scheme of the source, e.g. "http" or "file"; by default the uri's scheme. */
    default String getScheme() {
        Uri uri = getUri();
        return uri == null ? null : uri.getScheme();
    }
}
