// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.cache.CacheEvictor (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream.cache;

/** Decides which spans to delete to keep a cache within bounds. */
public interface CacheEvictor extends Cache.Listener {

    /** Called once the cache has loaded its existing spans. */
    void onCacheInitialized();

    /** Called before a file of up to {@code length} bytes is written; may evict to make room. */
    void onStartFile(Cache cache, String key, long position, long length);
}
