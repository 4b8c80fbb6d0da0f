package app.datasource;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;

/**
 * Makes sources that read from upstream and keep a copy of what they read in the cache.
 */
public class CacheDataSourceFactory implements DataSource.Factory {
    // Each cache file holds at most this many bytes of one read.
    public static final long MAX_CACHE_FILE_SIZE = 2 * 1024 * 1024;

    public final Cache cache;
    public final DataSource.Factory upstreamFactory;
    public final int flags;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, int flags) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.flags = flags;
    }

    @Override
    public DataSource createDataSource() {
        return new TeeDataSource(upstreamFactory.createDataSource(), new CacheDataSink(cache, MAX_CACHE_FILE_SIZE));
    }
}
