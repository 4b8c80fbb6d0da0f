// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.SeekPoint (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

/** A time paired with the byte position where reading for that time starts. */
public final class SeekPoint {

    public static final SeekPoint START = new SeekPoint(0, 0);

    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
