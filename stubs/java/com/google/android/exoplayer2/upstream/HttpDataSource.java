// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.HttpDataSource (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A {@link DataSource} that reads over HTTP. */
public interface HttpDataSource extends DataSource {

    /** Request headers, safe to change from any thread. */
    final class RequestProperties {

        private final Map<String, String> properties = new HashMap<>();

        /** Adds (or replaces) every entry of {@code newProperties}. */
        public synchronized void set(Map<String, String> newProperties) {
            properties.putAll(newProperties);
        }

        /** A copy of the current headers. */
        public synchronized Map<String, String> getSnapshot() {
            return Collections.unmodifiableMap(new HashMap<>(properties));
        }
    }

    /** An HTTP open, read or close failed. */
    class HttpDataSourceException extends IOException {

        public static final int TYPE_OPEN = 1;
        public static final int TYPE_READ = 2;
        public static final int TYPE_CLOSE = 3;

        /** One of TYPE_OPEN, TYPE_READ, TYPE_CLOSE. */
        public final int type;
        public final DataSpec dataSpec;

        public HttpDataSourceException(String message, DataSpec dataSpec, int type) {
            super(message);
            this.dataSpec = dataSpec;
            this.type = type;
        }

        public HttpDataSourceException(IOException cause, DataSpec dataSpec, int type) {
            super(cause);
            this.dataSpec = dataSpec;
            this.type = type;
        }

        public HttpDataSourceException(String message, IOException cause, DataSpec dataSpec,
                int type) {
            super(message, cause);
            this.dataSpec = dataSpec;
            this.type = type;
        }
    }

    /** The server answered with a status outside 2xx. */
    final class InvalidResponseCodeException extends HttpDataSourceException {

        public final int responseCode;
        public final Map<String, List<String>> headerFields;

        public InvalidResponseCodeException(int responseCode,
                Map<String, List<String>> headerFields, DataSpec dataSpec) {
            super("Response code: " + responseCode, dataSpec, TYPE_OPEN);
            this.responseCode = responseCode;
            this.headerFields = headerFields;
        }
    }
}
