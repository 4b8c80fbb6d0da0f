package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

/**
 * Base of the MPEG-1 program stream readers: a PES packet with a time stamp starts a sample of the
 * reader's track; packets without one add to it. A sample is written when the next one starts, so
 * the last one of the stream is not.
 */
public abstract class PesSampleReader implements ElementaryStreamReader {
    // The duration of the whole stream, from the program stream's duration reader.
    public final long durationUs;
    public TrackOutput output;
    public String formatId;
    public long packetTimeUs;
    public int sampleSize;
    public boolean keyFrame;

    protected PesSampleReader(long durationUs) {
        this.durationUs = durationUs;
    }

    /** The format of the reader's track. */
    protected abstract Format createFormat(String id);

    /** The track type, C.TRACK_TYPE_AUDIO or C.TRACK_TYPE_VIDEO. */
    protected abstract int getTrackType();

    /** Whether a sample holding these bytes can be decoded on its own. */
    protected boolean isKeyFrame(byte[] data, int length) {
        return true;
    }

    @Override
    public void seek() {
        sampleSize = 0;
        keyFrame = false;
    }

    @Override
    public void createTracks(ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
        idGenerator.generateNewId();
        formatId = String.valueOf(idGenerator.getTrackId());
        output = extractorOutput.track(idGenerator.getTrackId(), getTrackType());
        output.format(createFormat(formatId));
    }

    @Override
    public void packetStarted(long pesTimeUs, int flags) {
        if (pesTimeUs == C.TIME_UNSET) {
            return;
        }
        if (sampleSize > 0) {
            output.sampleMetadata(packetTimeUs, keyFrame ? C.BUFFER_FLAG_KEY_FRAME : 0, sampleSize, 0, null);
        }
        packetTimeUs = pesTimeUs;
        sampleSize = 0;
        keyFrame = false;
    }

    @Override
    public void consume(ParsableByteArray data) {
        int length = data.bytesLeft();
        if (length <= 0) {
            return;
        }
        byte[] bytes = new byte[length];
        data.readBytes(bytes, 0, length);
        keyFrame |= isKeyFrame(bytes, length);
        output.sampleData(new ParsableByteArray(bytes), length);
        sampleSize += length;
    }

    @Override
    public void packetFinished() {
    }
}
