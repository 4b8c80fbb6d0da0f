/*
 * Sits between the player and two kinds of source, choosing one on each open and forwarding read,
 * getUri, getResponseHeaders and close to it. The http source is given once and reused across
 * opens, while each local open gets a new file source.
 */
package app.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks, at open, the source for the uri's scheme: local files (no scheme, file) through the
 * encrypted-file source, everything else through the decrypting http source.
 */
public class WrappingDataSource implements DataSource {
    public final DataSource httpSource;
    /**
     * Kept so the file source created at each open can be given every listener added so far.
     */
    public final List<TransferListener> transferListeners = new ArrayList<>();
    public DataSource upstream;

    public WrappingDataSource(DataSource httpSource) {
        this.httpSource = httpSource;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        transferListeners.add(transferListener);
        // The http source is reused, so it gets each listener straight away.
        httpSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            EncryptedFileDataSource fileSource = new EncryptedFileDataSource();
            for (TransferListener listener : transferListeners) {
                fileSource.addTransferListener(listener);
            }
            upstream = fileSource;
        } else {
            upstream = httpSource;
        }
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return upstream.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        // Null until the first open has chosen a source.
        return upstream != null ? upstream.getUri() : null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream != null ? upstream.getResponseHeaders() : DataSource.super.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        // Closing before any open does nothing.
        if (upstream != null) {
            upstream.close();
        }
    }
}
