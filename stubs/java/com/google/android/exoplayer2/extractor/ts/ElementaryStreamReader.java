// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.ts.ElementaryStreamReader (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;

/** Turns the payload of PES packets of one elementary stream into samples of one track. */
public interface ElementaryStreamReader {

    /** Drops partial data, ready for data from a new position. */
    void seek();

    /** Makes the reader's track(s) on {@code extractorOutput}, with ids from the generator. */
    void createTracks(ExtractorOutput extractorOutput,
            TsPayloadReader.TrackIdGenerator idGenerator);

    /**
     * A PES packet starts.
     *
     * @param pesTimeUs the packet's time, in microseconds
     * @param flags TsPayloadReader.FLAG_ values
     */
    void packetStarted(long pesTimeUs, int flags);

    /** Consumes (part of) the packet payload. */
    void consume(ParsableByteArray data) throws ParserException;

    /** The current PES packet ended. */
    void packetFinished();
}
