/*
 * Presents a FileDataSource as an InputStream so the proxy can serve decrypted file content over
 * HTTP. Reads, skips and available all delegate to the source. After close the source is dropped
 * and reads return -1. mark and reset only log.
 */
package app.proxy;

import android.util.Log;

import app.media.crypt.source.FileDataSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

// Note: 流读取处理
public class DecryptInputStream extends InputStream {
    public FileDataSource reader;
    public byte[] oneByte = new byte[1];

    /**
     * playAudio sets the source's audio mode, which also decides which length getLength reports.
     */
    public DecryptInputStream(String filePath, boolean playAudio) throws FileNotFoundException {
        reader = new FileDataSource(playAudio);
        reader.open(filePath);
    }

    /**
     * Uses the source's audio or video length when it has info, and the raw file length otherwise.
     * Any failure, or a closed stream, gives 0.
     */
    public long getLength() {
        long len = 0;
        if (reader != null) {
            if (reader.info != null) {
                if (reader.pureAudioMode) {
                    len = reader.info.audioLen;
                } else {
                    len = reader.info.videoLen;
                }
            } else {
                try {
                    len = reader.file.length();
                } catch (Exception e) {
                }
            }
        }
        return len;
    }

    @Override
    public int available() {
        Log.d(TAG, "available");
        if (reader == null) {
            return 0;
        }
        // Clamps the source's long count into int range.
        if (reader.available() >= Integer.MAX_VALUE) {
            Log.d(TAG, "available Integer.MAX_VALUE=" + Integer.MAX_VALUE);
            return Integer.MAX_VALUE;
        }
        return (int) reader.available();
    }

    @Override
    public void close() throws IOException {
        Log.d(TAG, "close");
        if (reader != null) {
            reader.close();
            // Nulled so that later calls see a closed stream and a second close does nothing.
            reader = null;
        }
    }

    @Override
    public synchronized void mark(int readlimit) {
        Log.d(TAG, "mark " + readlimit);
    }

    @Override
    public int read() throws IOException {
        int ret = -1;
        if (reader != null) {
            ret = reader.read(oneByte, 0, oneByte.length);
            // A positive count means a byte was read, and masking returns it unsigned, so byte -1
            // becomes 255. Other results, such as -1 at the end of data, pass through unchanged.
            if (ret > 0) {
                ret = oneByte[0] & 0xff;
            }
        }
        return ret;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (reader != null) {
            return reader.read(buffer, 0, buffer.length);
        } else {
            return -1;
        }
    }

    @Override
    public int read(byte[] bytes, int i, int i1) throws IOException {
        if (reader != null) {
            return reader.read(bytes, i, i1);
        } else {
            return -1;
        }
    }

    @Override
    public synchronized void reset() {
        Log.d(TAG, "reset");
    }

    @Override
    public long skip(long n) throws IOException {
        Log.d(TAG, "skip " + n);
        if (reader != null) {
            // The source's seek result is returned as the number of bytes skipped.
            return reader.seek(n);
        }
        return n;
    }

    public static final String TAG = ProxyServer.class.getSimpleName() + "_" + DecryptInputStream.class.getSimpleName();
}
