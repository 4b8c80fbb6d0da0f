// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.PositionHolder (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

/** Holds the byte position an extractor asks to continue from after RESULT_SEEK. */
public final class PositionHolder {

    public long position;
}
