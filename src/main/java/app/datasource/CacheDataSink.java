/*
 * Acts as the cache side of a tee: open starts one cache file for the spec, write appends to it,
 * and close commits or deletes it. The file, output and written fields carry that state between
 * calls, so calls must come as open, then writes, then close.
 */
package app.datasource;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the bytes of one read into a cache file of the cache, committed at close. With
 * skipCache set (encrypted media) nothing is written.
 */
public class CacheDataSink implements DataSink {
    public final Cache cache;
    public final long maxCacheFileSize;
    public boolean skipCache;
    public File file;
    public FileOutputStream output;
    public long written;

    public CacheDataSink(Cache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }

    @Override
    public void open(DataSpec dataSpec) throws IOException {
        String key = dataSpec.key != null ? dataSpec.key : dataSpec.uri.toString();
        // Caps the file length: with the factory's 2 MB limit a 5 MB spec becomes 2 MB, and an
        // unset length (not positive) takes the limit itself.
        long length = dataSpec.length > 0 ? Math.min(dataSpec.length, maxCacheFileSize) : maxCacheFileSize;
        file = cache.startFile(key, dataSpec.absoluteStreamPosition, length);
        output = new FileOutputStream(file);
        written = 0;
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (skipCache || output == null) {
            return;
        }
        // Bytes past the cap are dropped: with 100 bytes of room left a 300-byte write stores 100,
        // and later writes store none.
        int toWrite = (int) Math.min(length, maxCacheFileSize - written);
        if (toWrite > 0) {
            output.write(buffer, offset, toWrite);
            written += toWrite;
        }
    }

    @Override
    public void close() throws IOException {
        if (output == null) {
            return;
        }
        FileOutputStream stream = output;
        // Cleared before closing, so a second close returns at once.
        output = null;
        stream.close();
        if (skipCache || written == 0) {
            file.delete();
        } else {
            cache.commitFile(file);
        }
        file = null;
    }
}
