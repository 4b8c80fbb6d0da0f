// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.cache.CacheSpan (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.C;

import java.io.File;

/**
 * A run of bytes of one cache key: either cached in {@link #file}, or a hole (not cached) that a
 * writer may fill.
 */
public class CacheSpan implements Comparable<CacheSpan> {

    public final String key;
    public final long position;
    /** Bytes in the span, or C.LENGTH_UNSET for an open-ended hole. */
    public final long length;
    public final boolean isCached;
    /** The backing file, or null for a hole. */
    public final File file;
    public final long lastAccessTimestamp;

    public CacheSpan(String key, long position, long length, long lastAccessTimestamp,
            File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        this.isCached = file != null;
        this.file = file;
        this.lastAccessTimestamp = lastAccessTimestamp;
    }

    public boolean isOpenEnded() {
        return length == C.LENGTH_UNSET;
    }

    /** Orders by key, then position. */
    @Override
    public int compareTo(CacheSpan another) {
        if (!key.equals(another.key)) {
            return key.compareTo(another.key);
        }
        long diff = position - another.position;
        return diff == 0 ? 0 : (diff < 0 ? -1 : 1);
    }

    @Override
    public String toString() {
        return "[" + key + ", " + position + ", " + length + (isCached ? ", cached]" : ", hole]");
    }
}
