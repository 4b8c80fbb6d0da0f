/*
 * Reads from an upstream DataSource and copies the bytes it returns into a DataSink. open() opens
 * upstream first and opens the sink only when upstream reports data, narrowing an open-ended
 * DataSpec to the length upstream reported so the sink gets a bounded spec. read() and
 * readAndTee() both count down remaining, so later reads return end of input once a known length
 * is used up; readAndTee writes only chunks whose caller-given position is below a limit and may
 * flag a cache sink to skip caching. close() always closes upstream and closes the sink only if it
 * was opened.
 */
package app.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class TeeDataSource implements DataSource {

    public final DataSource upstream;
    public final DataSink sink;

    public boolean opened;
    /**
     * Bytes still expected from upstream, or C.LENGTH_UNSET when unknown; an unknown length is
     * never decremented, so reads go on until upstream itself signals end of input.
     */
    public long remaining;

    /**
     * @param upstream The upstream {@link DataSource} to read from.
     * @param sink The {@link DataSink} to write the read data to.
     */
    public TeeDataSource(DataSource upstream, DataSink sink) {
        this.upstream = Assertions.checkNotNull(upstream);
        this.sink = Assertions.checkNotNull(sink);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        remaining = upstream.open(dataSpec);
        // An empty upstream leaves opened false, so the sink is neither opened here nor closed
        // later.
        if (remaining == 0) {
            return 0;
        }
        if (dataSpec.length == C.LENGTH_UNSET && remaining != C.LENGTH_UNSET) {
            // Example: an open-ended spec whose upstream reports 500 bytes becomes subrange(0,
            // 500), giving the sink a spec of length 500.
            dataSpec = dataSpec.subrange(0, remaining);
        }
        opened = true;
        sink.open(dataSpec);
        return remaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Short-circuits without touching upstream once a known length is fully consumed.
        if (remaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int read = upstream.read(buffer, offset, readLength);
        // Only positive counts are written and counted; end of input (negative) and zero pass
        // through without touching the sink or remaining.
        if (read > 0) {
            sink.write(buffer, offset, read);
            if (remaining != C.LENGTH_UNSET) {
                remaining -= read;
            }
        }
        return read;
    }

    /**
     * Like read(), but offsetPosition is the caller-supplied position of this chunk; chunks at or
     * past the limit are returned and counted against remaining yet never written to the sink.
     */
    public int readAndTee(byte[] buffer, int offset, int largeReadLength, long offsetPosition) throws IOException {
        if (remaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        int nRead = upstream.read(buffer, offset, largeReadLength);
        if (nRead > 0) {
            // Only data below the 10 MiB position is written to the sink
            if (offsetPosition < 10485760L) {
                DataSource upstream = this.upstream;
                // Looks through one WrappingDataSource layer to the source it wraps; an upstream
                // of any other type skips the check and the chunk is written as usual.
                if (upstream instanceof WrappingDataSource) {
                    upstream = ((WrappingDataSource) upstream).upstream;
                    boolean isEncrypt = upstream instanceof DecryptingDataSource
                            && ((DecryptingDataSource) upstream).encryptInfo != null
                            && ((DecryptingDataSource) upstream).encryptType == 3;
                    // When the unwrapped source is a DecryptingDataSource with encryptInfo set and
                    // encryptType 3, and the sink is a CacheDataSink, its skipCache flag is set
                    // before the write; nothing in this class clears it again.
                    if (isEncrypt && sink instanceof CacheDataSink) {
                        ((CacheDataSink) sink).skipCache = true;
                    }
                }
                sink.write(buffer, offset, nRead);
            }
            if (remaining != C.LENGTH_UNSET) {
                remaining -= nRead;
            }
        }
        return nRead;
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        try {
            upstream.close();
        } finally {
            // The finally block closes the sink even if upstream.close throws; the opened guard
            // keeps a second close from closing the sink again.
            if (opened) {
                opened = false;
                sink.close();
            }
        }
    }

    @Override
    public String getScheme() {
        return upstream != null ? upstream.getScheme() : null;
    }

}
