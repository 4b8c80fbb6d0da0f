// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.ExtractorInput (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.io.EOFException;
import java.io.IOException;

/**
 * The byte stream an extractor reads. Besides reading, it can peek ahead: peeked bytes are kept
 * and handed out again by later reads. The peek position starts at the read position and moves
 * with each peek until {@link #resetPeekPosition()} or a read/skip moves past it.
 */
public interface ExtractorInput {

    /**
     * Reads up to {@code length} bytes; returns the count read, or C.RESULT_END_OF_INPUT.
     */
    int read(byte[] target, int offset, int length) throws IOException, InterruptedException;

    /**
     * Reads exactly {@code length} bytes. Returns false if the input ended before the first byte
     * and {@code allowEndOfInput} is true.
     *
     * @throws EOFException if the input ended part way, or at once without allowEndOfInput
     */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException;

    /** Reads exactly {@code length} bytes; the input must not end first. */
    void readFully(byte[] target, int offset, int length) throws IOException, InterruptedException;

    /** Skips exactly {@code length} bytes; the input must not end first. */
    void skipFully(int length) throws IOException, InterruptedException;

    /** Peeks exactly {@code length} bytes at the peek position and moves it past them. */
    void peekFully(byte[] target, int offset, int length) throws IOException, InterruptedException;

    /** Moves the peek position {@code length} bytes forward, loading them into the peek buffer. */
    void advancePeekPosition(int length) throws IOException, InterruptedException;

    /** Moves the peek position back to the read position. */
    void resetPeekPosition();

    /** The absolute byte position of the next peek. */
    long getPeekPosition();

    /** The absolute byte position of the next read. */
    long getPosition();

    /** The stream length, or C.LENGTH_UNSET. */
    long getLength();

    /** Fork: the uri being read. */
    Uri getUri();

    /**
     * Fork: moves the underlying source so the next read comes from absolute byte {@code position}.
     * Peeked bytes are dropped.
     */
    void seek(long position) throws IOException, InterruptedException;

    /** Fork: sets the read position counter (after a {@link #seek}); peeked bytes are dropped. */
    void setPosition(long position);
}
