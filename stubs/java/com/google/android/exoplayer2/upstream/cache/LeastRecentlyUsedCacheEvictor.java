// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.C;

import java.util.TreeSet;

/** Keeps the cache under a byte budget by deleting the least recently used spans first. */
public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    private final long maxBytes;
    private final TreeSet<CacheSpan> leastRecentlyUsed;
    private long currentSize;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
        this.leastRecentlyUsed = new TreeSet<>((a, b) -> {
            if (a.lastAccessTimestamp != b.lastAccessTimestamp) {
                return a.lastAccessTimestamp < b.lastAccessTimestamp ? -1 : 1;
            }
            return a.compareTo(b);
        });
    }

    @Override
    public void onCacheInitialized() {
        // Nothing to do: spans were reported through onSpanAdded.
    }

    @Override
    public void onStartFile(Cache cache, String key, long position, long length) {
        if (length != C.LENGTH_UNSET) {
            evictCache(cache, length);
        }
    }

    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        leastRecentlyUsed.add(span);
        currentSize += span.length;
        evictCache(cache, 0);
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        if (leastRecentlyUsed.remove(span)) {
            currentSize -= span.length;
        }
    }

    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
        onSpanRemoved(cache, oldSpan);
        onSpanAdded(cache, newSpan);
    }

    private void evictCache(Cache cache, long requiredSpace) {
        while (currentSize + requiredSpace > maxBytes && !leastRecentlyUsed.isEmpty()) {
            CacheSpan oldest = leastRecentlyUsed.first();
            try {
                cache.removeSpan(oldest);
            } catch (Cache.CacheException e) {
                // The span could not be deleted; stop tracking it so eviction moves on.
                onSpanRemoved(cache, oldest);
            }
        }
    }
}
