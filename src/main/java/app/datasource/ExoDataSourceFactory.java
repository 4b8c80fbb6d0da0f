package app.datasource;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Makes the sources an engine reads media through: local files directly, http through the
 * decrypting source of httpSource.
 */
public class ExoDataSourceFactory implements DataSource.Factory {
    public final Context context;
    public final DefaultHttpSource httpSource;

    public ExoDataSourceFactory(Context context, DefaultHttpSource httpSource) {
        this.context = context.getApplicationContext();
        this.httpSource = httpSource;
    }

    @Override
    public DataSource createDataSource() {
        return new WrappingDataSource(httpSource.decryptingSource);
    }
}
