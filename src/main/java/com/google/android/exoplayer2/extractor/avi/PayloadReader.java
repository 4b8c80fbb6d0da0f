/*
 * Base for per-track chunk readers that own a TrackOutput. consume runs the subclass header check
 * and, only when that returns true, hands the same buffer, at whatever position parseHeader left
 * it, to parsePayload along with the chunk time.
 */
package com.google.android.exoplayer2.extractor.avi;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

public abstract class PayloadReader {

    public final TrackOutput output;


    public PayloadReader(TrackOutput output) {
        this.output = output;
    }

    public final void consume(ParsableByteArray data, long time) throws UnsupportedFormatException {
        if (parseHeader(data)) {
            parsePayload(data, time);
        }
    }

    public abstract boolean parseHeader(ParsableByteArray data);

    public abstract void parsePayload(ParsableByteArray data, long time)
            throws UnsupportedFormatException;


    public abstract void seek();


    /**
     * Thrown by parsePayload for chunks the reader cannot turn into samples.
     */
    public static final class UnsupportedFormatException extends ParserException {

        public UnsupportedFormatException(String msg) {
            super(msg);
        }
    }
}
