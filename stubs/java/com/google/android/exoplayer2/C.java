// Stand-in for ExoPlayer's com.google.android.exoplayer2.C (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2;

import android.media.AudioFormat;
import android.media.MediaCodec;

/** Shared constants read by the app's extractors, data sources and player code. */
public final class C {

    private C() {
    }

    /** An unknown or unset time, in microseconds or milliseconds. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** An unknown or unset length, in bytes. */
    public static final int LENGTH_UNSET = -1;

    /** An unknown or unset byte position. */
    public static final int POSITION_UNSET = -1;

    /** A read hit the end of the input. */
    public static final int RESULT_END_OF_INPUT = -1;

    /** Sample flag: the sample is a key (sync) frame. */
    public static final int BUFFER_FLAG_KEY_FRAME = MediaCodec.BUFFER_FLAG_KEY_FRAME;

    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_TEXT = 3;

    /** Content types returned by Util.inferContentType. */
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    /** Load data type: media samples. */
    public static final int DATA_TYPE_MEDIA = 1;

    public static final int ENCODING_INVALID = AudioFormat.ENCODING_INVALID;
    public static final int ENCODING_PCM_8BIT = AudioFormat.ENCODING_PCM_8BIT;
    public static final int ENCODING_PCM_16BIT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int ENCODING_PCM_24BIT = 0x80000000;
    public static final int ENCODING_PCM_32BIT = 0x40000000;
    public static final int ENCODING_PCM_FLOAT = AudioFormat.ENCODING_PCM_FLOAT;
    public static final int ENCODING_PCM_MU_LAW = 0x10000000;
    public static final int ENCODING_PCM_A_LAW = 0x20000000;
}
