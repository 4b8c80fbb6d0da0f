// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.DefaultExtractorInput (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

/**
 * An {@link ExtractorInput} over an opened {@link DataSource}. Peeked bytes are held in a buffer
 * that grows as needed; reads and skips take bytes from that buffer before reading the source.
 */
public final class DefaultExtractorInput implements ExtractorInput {

    private static final int PEEK_MIN_FREE_SPACE_AFTER_RESIZE = 64 * 1024;
    private static final int SCRATCH_SPACE_SIZE = 4096;

    private final DataSource dataSource;
    private final long streamLength;
    private final byte[] scratchSpace;

    private long position;
    private byte[] peekBuffer;
    /** Peek position, relative to {@link #position}. */
    private int peekBufferPosition;
    /** Bytes held in the peek buffer, starting at {@link #position}. */
    private int peekBufferLength;

    /**
     * @param dataSource an opened source, whose next byte is at {@code position}
     * @param position absolute position of that next byte
     * @param length the stream length, or C.LENGTH_UNSET
     */
    public DefaultExtractorInput(DataSource dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        this.streamLength = length;
        this.peekBuffer = new byte[PEEK_MIN_FREE_SPACE_AFTER_RESIZE];
        this.scratchSpace = new byte[SCRATCH_SPACE_SIZE];
    }

    @Override
    public int read(byte[] target, int offset, int length)
            throws IOException, InterruptedException {
        int bytesRead = readFromPeekBuffer(target, offset, length);
        if (bytesRead == 0) {
            bytesRead = readFromDataSource(target, offset, length, 0, true);
        }
        commitBytesRead(bytesRead);
        return bytesRead;
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException {
        int bytesRead = readFromPeekBuffer(target, offset, length);
        while (bytesRead < length && bytesRead != C.RESULT_END_OF_INPUT) {
            bytesRead = readFromDataSource(target, offset, length, bytesRead, allowEndOfInput);
        }
        commitBytesRead(bytesRead);
        return bytesRead != C.RESULT_END_OF_INPUT;
    }

    @Override
    public void readFully(byte[] target, int offset, int length)
            throws IOException, InterruptedException {
        readFully(target, offset, length, false);
    }

    @Override
    public void skipFully(int length) throws IOException, InterruptedException {
        int bytesSkipped = skipFromPeekBuffer(length);
        while (bytesSkipped < length) {
            int chunk = Math.min(length - bytesSkipped, scratchSpace.length);
            bytesSkipped += readFromDataSource(scratchSpace, 0, chunk, 0, false);
        }
        commitBytesRead(bytesSkipped);
    }

    @Override
    public void peekFully(byte[] target, int offset, int length)
            throws IOException, InterruptedException {
        advancePeekPosition(length);
        System.arraycopy(peekBuffer, peekBufferPosition - length, target, offset, length);
    }

    @Override
    public void advancePeekPosition(int length) throws IOException, InterruptedException {
        if (length < 0) {
            throw new IllegalArgumentException("length < 0: " + length);
        }
        ensureSpaceForPeek(length);
        int bytesPeeked = peekBufferLength - peekBufferPosition;
        while (bytesPeeked < length) {
            bytesPeeked = readFromDataSource(peekBuffer, peekBufferPosition, length, bytesPeeked,
                    false);
            peekBufferLength = peekBufferPosition + bytesPeeked;
        }
        peekBufferPosition += length;
    }

    @Override
    public void resetPeekPosition() {
        peekBufferPosition = 0;
    }

    @Override
    public long getPeekPosition() {
        return position + peekBufferPosition;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public long getLength() {
        return streamLength;
    }

    @Override
    public Uri getUri() {
        return dataSource.getUri();
    }

    /**
     * A {@link BaseDataSource} is asked to seek; any other source can only move forward, by
     * reading and dropping bytes.
     */
    @Override
    public void seek(long targetPosition) throws IOException, InterruptedException {
        if (dataSource instanceof BaseDataSource) {
            ((BaseDataSource) dataSource).seek(targetPosition);
            setPosition(targetPosition);
            return;
        }
        long toSkip = targetPosition - position;
        if (toSkip < 0) {
            throw new IOException("Cannot seek back to " + targetPosition + " in "
                    + dataSource.getClass().getName());
        }
        while (toSkip > 0) {
            int chunk = (int) Math.min(toSkip, Integer.MAX_VALUE);
            skipFully(chunk);
            toSkip -= chunk;
        }
    }

    @Override
    public void setPosition(long newPosition) {
        position = newPosition;
        peekBufferPosition = 0;
        peekBufferLength = 0;
    }

    private void ensureSpaceForPeek(int length) {
        int requiredLength = peekBufferPosition + length;
        if (requiredLength > peekBuffer.length) {
            int newLength = Math.max(requiredLength + PEEK_MIN_FREE_SPACE_AFTER_RESIZE,
                    peekBuffer.length * 2);
            peekBuffer = Arrays.copyOf(peekBuffer, newLength);
        }
    }

    private int skipFromPeekBuffer(int length) {
        int bytesSkipped = Math.min(peekBufferLength, length);
        consumePeekBuffer(bytesSkipped);
        return bytesSkipped;
    }

    private int readFromPeekBuffer(byte[] target, int offset, int length) {
        if (peekBufferLength == 0) {
            return 0;
        }
        int bytesRead = Math.min(peekBufferLength, length);
        System.arraycopy(peekBuffer, 0, target, offset, bytesRead);
        consumePeekBuffer(bytesRead);
        return bytesRead;
    }

    /** Drops the first {@code bytesConsumed} bytes of the peek buffer. */
    private void consumePeekBuffer(int bytesConsumed) {
        peekBufferLength -= bytesConsumed;
        peekBufferPosition = Math.max(0, peekBufferPosition - bytesConsumed);
        if (peekBufferLength > 0) {
            System.arraycopy(peekBuffer, bytesConsumed, peekBuffer, 0, peekBufferLength);
        }
        if (peekBuffer.length > PEEK_MIN_FREE_SPACE_AFTER_RESIZE * 4
                && peekBufferLength < PEEK_MIN_FREE_SPACE_AFTER_RESIZE) {
            peekBuffer = Arrays.copyOf(peekBuffer, PEEK_MIN_FREE_SPACE_AFTER_RESIZE * 2);
        }
    }

    /**
     * Reads into {@code target[offset + bytesAlreadyRead ..]} up to {@code length} bytes in all.
     *
     * @return bytes read in all so far, or C.RESULT_END_OF_INPUT if the source ended before any
     *     byte and {@code allowEndOfInput} is set
     * @throws EOFException if the source ended in any other case
     */
    private int readFromDataSource(byte[] target, int offset, int length, int bytesAlreadyRead,
            boolean allowEndOfInput) throws IOException, InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
        int bytesRead = dataSource.read(target, offset + bytesAlreadyRead,
                length - bytesAlreadyRead);
        if (bytesRead == C.RESULT_END_OF_INPUT) {
            if (bytesAlreadyRead == 0 && allowEndOfInput) {
                return C.RESULT_END_OF_INPUT;
            }
            throw new EOFException();
        }
        return bytesAlreadyRead + bytesRead;
    }

    private void commitBytesRead(int bytesRead) {
        if (bytesRead != C.RESULT_END_OF_INPUT) {
            position += bytesRead;
        }
    }
}
