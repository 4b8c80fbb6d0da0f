package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * MPEG audio (layer I-III) of an MPEG-1 program stream.
 */
public final class MpegAudioReaderPS1 extends PesSampleReader {

    public MpegAudioReaderPS1(long durationUs) {
        super(durationUs);
    }

    @Override
    protected Format createFormat(String id) {
        return Format.createAudioSampleFormat(id, MimeTypes.AUDIO_MPEG, null, Format.NO_VALUE, Format.NO_VALUE,
                Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, null, null, 0, null);
    }

    @Override
    protected int getTrackType() {
        return C.TRACK_TYPE_AUDIO;
    }
}
