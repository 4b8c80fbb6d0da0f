// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DefaultHttpDataSource (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Predicate;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a resource over HttpURLConnection. A byte range is asked for with a Range header; if the
 * server ignores it (status 200), the leading bytes are skipped. Redirects between http and https
 * are followed when allowed. Non-2xx answers throw
 * {@link HttpDataSource.InvalidResponseCodeException}.
 */
public class DefaultHttpDataSource extends BaseDataSource implements HttpDataSource {

    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8 * 1000;

    private static final int MAX_REDIRECTS = 20;
    private static final Pattern CONTENT_RANGE_HEADER =
            Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+|\\*)$");

    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private final RequestProperties defaultRequestProperties = new RequestProperties();

    private DataSpec dataSpec;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private boolean opened;

    private long bytesToSkip;
    private long bytesToRead;
    private long bytesSkipped;
    private long bytesRead;

    /**
     * @param userAgent sent as User-Agent unless the request properties set one
     * @param contentTypePredicate rejects a response content type by returning false; may be null
     * @param allowCrossProtocolRedirects follow http-to-https and https-to-http redirects
     */
    public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate,
            int connectTimeoutMillis, int readTimeoutMillis,
            boolean allowCrossProtocolRedirects) {
        super(true);
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    /** Headers sent with every request of this source; callers may add to them. */
    public RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }

    @Override
    public Uri getUri() {
        return connection == null ? null : Uri.parse(connection.getURL().toString());
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return connection == null
                ? Collections.<String, List<String>>emptyMap() : connection.getHeaderFields();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        transferInitializing(dataSpec);
        connect(dataSpec);
        opened = true;
        transferStarted(dataSpec);
        return bytesToRead;
    }

    /**
     * Fork: reconnects so reading goes on from absolute byte {@code position} (up to the end of
     * the range first opened, if it had one).
     */
    @Override
    public void seek(long position) throws IOException {
        DataSpec current = dataSpec;
        if (current == null) {
            throw new IOException("seek before open");
        }
        long length = C.LENGTH_UNSET;
        if (current.length != C.LENGTH_UNSET) {
            long end = current.absoluteStreamPosition + current.length;
            if (position >= end) {
                throw new EOFException("seek to " + position + " past " + end);
            }
            length = end - position;
        }
        closeConnectionQuietly();
        connect(new DataSpec(current.uri, position, current.position
                + (position - current.absoluteStreamPosition), length, current.key,
                current.flags));
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws HttpDataSourceException {
        try {
            skipInternal();
            return readInternal(buffer, offset, readLength);
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
        }
    }

    @Override
    public void close() throws HttpDataSourceException {
        try {
            if (inputStream != null) {
                // Unlike this stub, the public class first tries to cut off a partly read response
                // on some older Android releases, so that closing does not read out the rest of
                // the body; here the stream is simply closed.
                inputStream.close();
            }
        } catch (IOException e) {
            throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_CLOSE);
        } finally {
            inputStream = null;
            closeConnectionQuietly();
            if (opened) {
                opened = false;
                transferEnded();
            }
        }
    }

    /** Opens the connection for {@code spec} and works out the bytes to skip and to read. */
    private void connect(DataSpec spec) throws HttpDataSourceException {
        this.dataSpec = spec;
        bytesRead = 0;
        bytesSkipped = 0;
        try {
            connection = makeConnection(spec);
        } catch (IOException e) {
            throw new HttpDataSourceException("Unable to connect to " + spec.uri, e, spec,
                    HttpDataSourceException.TYPE_OPEN);
        }

        int responseCode;
        try {
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            closeConnectionQuietly();
            throw new HttpDataSourceException("Unable to connect to " + spec.uri, e, spec,
                    HttpDataSourceException.TYPE_OPEN);
        }
        if (responseCode < 200 || responseCode > 299) {
            Map<String, List<String>> headers = connection.getHeaderFields();
            closeConnectionQuietly();
            // For a 416 answer the public class also sets a DataSourceException with
            // POSITION_OUT_OF_RANGE as the cause. This stub leaves the cause unset, so a request
            // past the end cannot be told apart from other status errors by its cause.
            throw new InvalidResponseCodeException(responseCode, headers, spec);
        }

        String contentType = connection.getContentType();
        if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
            closeConnectionQuietly();
            // The public class throws its InvalidContentTypeException subclass here, which carries
            // the rejected type; this stub throws a plain HttpDataSourceException of TYPE_OPEN.
            throw new HttpDataSourceException("Invalid content type: " + contentType, spec,
                    HttpDataSourceException.TYPE_OPEN);
        }

        // A 200 answer to a range request carries the whole resource.
        bytesToSkip = responseCode == 200 && spec.absoluteStreamPosition != 0
                ? spec.absoluteStreamPosition : 0;

        boolean gzipped = "gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding"));
        if (gzipped) {
            bytesToRead = spec.length;
        } else if (spec.length != C.LENGTH_UNSET) {
            bytesToRead = spec.length;
        } else {
            long contentLength = getContentLength(connection);
            bytesToRead = contentLength != C.LENGTH_UNSET
                    ? contentLength - bytesToSkip : C.LENGTH_UNSET;
        }

        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            closeConnectionQuietly();
            throw new HttpDataSourceException(e, spec, HttpDataSourceException.TYPE_OPEN);
        }
    }

    private HttpURLConnection makeConnection(DataSpec spec) throws IOException {
        URL url = new URL(spec.uri.toString());
        long position = spec.absoluteStreamPosition;
        long length = spec.length;
        boolean allowGzip = spec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP);
        if (!allowCrossProtocolRedirects) {
            return makeConnection(url, position, length, allowGzip, true);
        }
        // Follow redirects by hand so http <-> https hops are allowed.
        for (int redirectCount = 0; redirectCount <= MAX_REDIRECTS; redirectCount++) {
            HttpURLConnection conn = makeConnection(url, position, length, allowGzip, false);
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_MULT_CHOICE
                    || code == HttpURLConnection.HTTP_MOVED_PERM
                    || code == HttpURLConnection.HTTP_MOVED_TEMP
                    || code == HttpURLConnection.HTTP_SEE_OTHER
                    || code == 307 || code == 308) {
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                if (location == null) {
                    throw new java.net.ProtocolException("Null location redirect");
                }
                URL next = new URL(url, location);
                String protocol = next.getProtocol();
                if (!"https".equals(protocol) && !"http".equals(protocol)) {
                    throw new java.net.ProtocolException("Unsupported protocol redirect: "
                            + protocol);
                }
                url = next;
            } else {
                return conn;
            }
        }
        throw new java.net.NoRouteToHostException("Too many redirects: " + (MAX_REDIRECTS + 1));
    }

    private HttpURLConnection makeConnection(URL url, long position, long length,
            boolean allowGzip, boolean followRedirects) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeoutMillis);
        conn.setReadTimeout(readTimeoutMillis);
        Map<String, String> properties = defaultRequestProperties.getSnapshot();
        for (Map.Entry<String, String> property : properties.entrySet()) {
            conn.setRequestProperty(property.getKey(), property.getValue());
        }
        if (position != 0 || length != C.LENGTH_UNSET) {
            String range = "bytes=" + position + "-";
            if (length != C.LENGTH_UNSET) {
                range += (position + length - 1);
            }
            conn.setRequestProperty("Range", range);
        }
        if (userAgent != null && !properties.containsKey("User-Agent")) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        if (!allowGzip) {
            conn.setRequestProperty("Accept-Encoding", "identity");
        }
        conn.setInstanceFollowRedirects(followRedirects);
        // The public class takes the request method and body from the DataSpec and can send a POST
        // body. This stub never writes a body and leaves the method at the HttpURLConnection
        // default, GET.
        conn.setDoOutput(false);
        conn.connect();
        return conn;
    }

    /** Length from Content-Length, or from Content-Range if that says more; else LENGTH_UNSET. */
    private static long getContentLength(HttpURLConnection connection) {
        long contentLength = C.LENGTH_UNSET;
        String lengthHeader = connection.getHeaderField("Content-Length");
        if (lengthHeader != null && !lengthHeader.isEmpty()) {
            try {
                contentLength = Long.parseLong(lengthHeader.trim());
            } catch (NumberFormatException e) {
                contentLength = C.LENGTH_UNSET;
            }
        }
        String rangeHeader = connection.getHeaderField("Content-Range");
        if (rangeHeader != null && !rangeHeader.isEmpty()) {
            Matcher matcher = CONTENT_RANGE_HEADER.matcher(rangeHeader.trim());
            if (matcher.find()) {
                // Digits too long for a long make parseLong throw NumberFormatException here, and
                // it leaves open(). The public class catches that case and logs it.
                long fromRange = Long.parseLong(matcher.group(2))
                        - Long.parseLong(matcher.group(1)) + 1;
                if (contentLength < 0) {
                    contentLength = fromRange;
                } else if (contentLength != fromRange) {
                    contentLength = Math.max(contentLength, fromRange);
                }
            }
        }
        return contentLength;
    }

    private void skipInternal() throws IOException {
        if (bytesSkipped == bytesToSkip) {
            return;
        }
        byte[] skipBuffer = new byte[4096];
        while (bytesSkipped != bytesToSkip) {
            int readLength = (int) Math.min(bytesToSkip - bytesSkipped, skipBuffer.length);
            int read = inputStream.read(skipBuffer, 0, readLength);
            if (Thread.currentThread().isInterrupted()) {
                throw new java.io.InterruptedIOException();
            }
            if (read == -1) {
                throw new EOFException();
            }
            // The public class also reports skipped bytes to transfer listeners through
            // bytesTransferred; this stub counts them only locally.
            bytesSkipped += read;
        }
    }

    private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        if (bytesToRead != C.LENGTH_UNSET) {
            long bytesRemaining = bytesToRead - bytesRead;
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            readLength = (int) Math.min(readLength, bytesRemaining);
        }
        int read = inputStream.read(buffer, offset, readLength);
        if (read == -1) {
            if (bytesToRead != C.LENGTH_UNSET) {
                throw new EOFException();
            }
            return C.RESULT_END_OF_INPUT;
        }
        bytesRead += read;
        bytesTransferred(read);
        return read;
    }

    private void closeConnectionQuietly() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // Ignored: the connection is dropped anyway.
            }
            inputStream = null;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
