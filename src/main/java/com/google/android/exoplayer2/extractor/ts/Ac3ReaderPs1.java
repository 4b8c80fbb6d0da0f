package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * AC-3 audio of an MPEG-1 program stream (private stream 1).
 */
public final class Ac3ReaderPs1 extends PesSampleReader {

    public Ac3ReaderPs1(long durationUs) {
        super(durationUs);
    }

    @Override
    protected Format createFormat(String id) {
        return Format.createAudioSampleFormat(id, MimeTypes.AUDIO_AC3, null, Format.NO_VALUE, Format.NO_VALUE,
                Format.NO_VALUE, Format.NO_VALUE, Format.NO_VALUE, null, null, 0, null);
    }

    @Override
    protected int getTrackType() {
        return C.TRACK_TYPE_AUDIO;
    }
}
