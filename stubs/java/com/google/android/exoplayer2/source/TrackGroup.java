// Stand-in for ExoPlayer (2.9/2.10 fork) TrackGroup, written from the app's calls.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;

/** The formats of one stream that are alternatives of each other (e.g. bitrates of one video). */
public final class TrackGroup {
    /** The number of formats. */
    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        if (formats.length == 0) {
            throw new IllegalArgumentException("a track group needs at least one format");
        }
        this.formats = formats.clone();
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof TrackGroup && Arrays.equals(formats, ((TrackGroup) other).formats));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(formats);
    }
}
