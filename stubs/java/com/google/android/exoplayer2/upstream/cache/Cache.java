// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.cache.Cache (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.io.IOException;
import java.util.NavigableSet;
import java.util.Set;

/**
 * A disk cache of byte spans per key. Writing a range: {@link #startReadWrite} returns a hole
 * span (locking the key for writing), {@link #startFile} gives a file to write,
 * {@link #commitFile} adds it, and {@link #releaseHoleSpan} unlocks the key.
 */
public interface Cache {

    /** Told when spans are added, removed or touched. */
    interface Listener {

        void onSpanAdded(Cache cache, CacheSpan span);

        void onSpanRemoved(Cache cache, CacheSpan span);

        void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan);
    }

    /** A cache operation failed. */
    class CacheException extends IOException {

        public CacheException(String message) {
            super(message);
        }

        public CacheException(Throwable cause) {
            super(cause);
        }
    }

    /** Releases the cache folder; the cache must not be used afterwards. */
    void release();

    /** The cached spans of {@code key}, ordered by position (empty if none). */
    NavigableSet<CacheSpan> getCachedSpans(String key);

    Set<String> getKeys();

    /** Total bytes cached. */
    long getCacheSpace();

    /**
     * The cached span holding {@code position}, or a hole span from there with the key locked for
     * writing. Blocks while another writer holds the key.
     */
    CacheSpan startReadWrite(String key, long position)
            throws InterruptedException, CacheException;

    /** Like {@link #startReadWrite} but returns null instead of waiting for the write lock. */
    CacheSpan startReadWriteNonBlocking(String key, long position) throws CacheException;

    /** A file to write {@code key}'s bytes from {@code position} into; the key must be locked. */
    File startFile(String key, long position, long maxLength) throws CacheException;

    /** Adds a file from {@link #startFile} once written (empty files are dropped). */
    void commitFile(File file) throws CacheException;

    /** Unlocks the key of a hole span returned by startReadWrite. */
    void releaseHoleSpan(CacheSpan holeSpan);

    /** Deletes a cached span. */
    void removeSpan(CacheSpan span) throws CacheException;

    /** Whether all of {@code length} bytes from {@code position} are cached. */
    boolean isCached(String key, long position, long length);

    /**
     * Bytes cached without a gap from {@code position}, at most {@code length}; if
     * {@code position} is not cached, minus the length of the gap up to the next cached byte.
     */
    long getCachedLength(String key, long position, long length);
}
