// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DataSpec (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

/** Which bytes of which resource a {@link DataSource} should open. */
public final class DataSpec {

    /** The server may gzip the response (it is then of unknown length). */
    public static final int FLAG_ALLOW_GZIP = 1;

    public final Uri uri;
    /** Absolute position in the resource of the first byte to read. */
    public final long absoluteStreamPosition;
    /** Position of the first byte within the stream the caller sees (often equal to the above). */
    public final long position;
    /** Bytes to read, or C.LENGTH_UNSET for all up to the end. */
    public final long length;
    /** A key for caching, or null to use the uri. */
    public final String key;
    public final int flags;

    public DataSpec(Uri uri) {
        this(uri, 0, 0, C.LENGTH_UNSET, null, 0);
    }

    public DataSpec(Uri uri, long absoluteStreamPosition, long length, String key) {
        this(uri, absoluteStreamPosition, absoluteStreamPosition, length, key, 0);
    }

    public DataSpec(Uri uri, long absoluteStreamPosition, long position, long length, String key,
            int flags) {
        if (absoluteStreamPosition < 0 || position < 0
                || (length <= 0 && length != C.LENGTH_UNSET)) {
            throw new IllegalArgumentException("bad range: " + absoluteStreamPosition + ", "
                    + position + ", " + length);
        }
        this.uri = uri;
        this.absoluteStreamPosition = absoluteStreamPosition;
        this.position = position;
        this.length = length;
        this.key = key;
        this.flags = flags;
    }

    public boolean isFlagSet(int flag) {
        return (flags & flag) == flag;
    }

    /** The part of this spec starting {@code offset} bytes in, {@code length} bytes long. */
    public DataSpec subrange(long offset, long length) {
        if (offset == 0 && this.length == length) {
            return this;
        }
        return new DataSpec(uri, absoluteStreamPosition + offset, position + offset, length, key,
                flags);
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + absoluteStreamPosition + ", " + position + ", " + length
                + ", " + key + ", " + flags + "]";
    }
}
