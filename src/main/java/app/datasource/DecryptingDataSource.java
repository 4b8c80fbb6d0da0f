/*
 * Wraps one upstream source and tracks the read position to know which bytes fall inside the
 * encrypted video part. The encryption info is read at most once per instance, on an open after
 * setAvailableLength gave a length above TAIL_LENGTH; until then reads pass through unchanged.
 * readEncryptInfo uses the same upstream for a short tail read and closes it before open reopens
 * it for the requested range.
 */
package app.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.media.crypt.EncryptedSource;
import app.media.crypt.VideoInfo;
import app.media.crypt.source.BoxOpener;
import app.media.crypt.source.EncryptDetector;
import app.media.crypt.source.XorCipher;

/**
 * Reads an encrypted file over its upstream (http) source. Once told the file's length
 * (setAvailableLength) it reads the encryption info from the file's last 524 bytes; from then on
 * the bytes of the encrypted video part (the first encryptVideoLen bytes) are decrypted as read.
 */
public class DecryptingDataSource implements DataSource {
    // 512 bytes of info followed by the 12-byte tag.
    public static final int TAIL_LENGTH = 512 + 12;

    public final DataSource upstream;
    public DataSpec dataSpec;
    /**
     * While unset or not above TAIL_LENGTH, open reads no tail.
     */
    public long availableLength = C.LENGTH_UNSET;
    public VideoInfo encryptInfo;
    // The encryption version of encryptInfo, 0 while the source is plain.
    public int encryptType;
    /**
     * Absolute file offset of the next byte read returns; compared against encryptVideoLen.
     */
    public long position;

    public DecryptingDataSource(DataSource upstream) {
        this.upstream = upstream;
    }

    public void setAvailableLength(long length) {
        this.availableLength = length;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSource.HttpDataSourceException {
        this.dataSpec = dataSpec;
        try {
            if (encryptInfo == null && availableLength > TAIL_LENGTH) {
                readEncryptInfo(dataSpec);
            }
            position = dataSpec.absoluteStreamPosition;
            return upstream.open(dataSpec);
        } catch (HttpDataSource.HttpDataSourceException e) {
            throw e;
        } catch (IOException e) {
            throw new HttpDataSource.HttpDataSourceException(String.valueOf(e.getMessage()), dataSpec,
                    HttpDataSource.HttpDataSourceException.TYPE_OPEN);
        }
    }

    private void readEncryptInfo(DataSpec spec) throws IOException {
        byte[] tail = new byte[TAIL_LENGTH];
        try {
            // For a 10,000-byte file the tail range starts at 9,476 and spans 524 bytes.
            upstream.open(new DataSpec(spec.uri, availableLength - TAIL_LENGTH, TAIL_LENGTH, spec.key));
            int read = 0;
            while (read < TAIL_LENGTH) {
                int n = upstream.read(tail, read, TAIL_LENGTH - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // A short tail leaves encryptInfo null, so the next open tries again.
            if (read < TAIL_LENGTH) {
                return;
            }
        } finally {
            upstream.close();
        }
        EncryptedSource source = new EncryptDetector(new ByteArrayInputStream(tail)).detect();
        if (source instanceof BoxOpener) {
            // A fresh stream over the same tail, so openStream starts from its first byte; any
            // other detected kind leaves the source plain.
            encryptInfo = ((BoxOpener) source).openStream(new ByteArrayInputStream(tail));
            encryptType = encryptInfo != null ? encryptInfo.encryptVersion : 0;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        int read = upstream.read(buffer, offset, readLength);
        if (read > 0) {
            VideoInfo info = encryptInfo;
            if (info != null && position < info.encryptVideoLen) {
                // Only bytes before encryptVideoLen are transformed: at position 1,000 with
                // encryptVideoLen 1,024, a 100-byte read changes its first 24 bytes and position
                // becomes 1,100.
                int length = (int) Math.min(read, info.encryptVideoLen - position);
                XorCipher.xorInPlace(buffer, offset, length);
            }
            position += read;
        }
        return read;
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
        upstream.close();
    }
}
