// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.NalUnitUtil (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

/** H.264/H.265 NAL unit helpers. */
public final class NalUnitUtil {

    private NalUnitUtil() {
    }

    /** The four-byte Annex B start code 00 00 00 01. */
    public static final byte[] NAL_START_CODE = new byte[] {0, 0, 0, 1};
}
