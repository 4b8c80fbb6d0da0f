/*
 * An http data source that builds one DecryptingDataSource around itself at construction;
 * ExoDataSourceFactory hands that same decrypting source to every WrappingDataSource it creates,
 * so each http open is read through it.
 */
package app.datasource;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Predicate;

/**
 * The http source of an engine, read through its decrypting source.
 */
public class DefaultHttpSource extends DefaultHttpDataSource {
    public final DecryptingDataSource decryptingSource;

    public DefaultHttpSource(String userAgent, Predicate<String> contentTypePredicate, int connectTimeoutMillis,
                             int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        super(userAgent, contentTypePredicate, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects);
        this.decryptingSource = new DecryptingDataSource(this);
    }
}
