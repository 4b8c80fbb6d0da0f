// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.Extractor (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.KeyFrameMetadata;

import java.io.IOException;

/** Reads a container format from an {@link ExtractorInput} and writes tracks to an output. */
public interface Extractor {

    /** read() should be called again. */
    int RESULT_CONTINUE = 0;
    /** The caller should reopen the input at {@link PositionHolder#position} and read again. */
    int RESULT_SEEK = 1;
    /** The input is exhausted. */
    int RESULT_END_OF_INPUT = C.RESULT_END_OF_INPUT;

    /** Returns whether this extractor can read the input. It may only peek. */
    boolean sniff(ExtractorInput input) throws IOException, InterruptedException;

    void init(ExtractorOutput output);

    /** Reads from the input; returns one of the RESULT_ constants. */
    int read(ExtractorInput input, PositionHolder seekPosition)
            throws IOException, InterruptedException;

    /** The next input starts at byte {@code position}, for playback time {@code timeUs}. */
    void seek(long position, long timeUs);

    void release();

    /** Fork: whether the media is encrypted. */
    default boolean isEncrypt() {
        return false;
    }

    /** Fork: a key-frame table, when the extractor has one. */
    default KeyFrameMetadata getMetadata() {
        return null;
    }
}
