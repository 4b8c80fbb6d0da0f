// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.ParsableByteArray (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

/**
 * A byte array with a read position and a limit. Readers are big-endian unless named
 * LittleEndian, and each one advances the position.
 */
public final class ParsableByteArray {

    public byte[] data;

    private int position;
    private int limit;

    /** An array of {@code limit} zero bytes, all readable. */
    public ParsableByteArray(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    /** Wraps {@code data} (not copied); all of it is readable. */
    public ParsableByteArray(byte[] data) {
        this.data = data;
        this.limit = data.length;
    }

    /** Rewinds to 0 and sets the limit, allocating a bigger array if {@code limit} needs it. */
    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.limit = limit;
        this.position = 0;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public int limit() {
        return limit;
    }

    public void setLimit(int limit) {
        if (limit < 0 || limit > data.length) {
            throw new IllegalArgumentException("limit " + limit + " of " + data.length);
        }
        this.limit = limit;
    }

    public int capacity() {
        return data.length;
    }

    public void setPosition(int position) {
        if (position < 0 || position > limit) {
            throw new IllegalArgumentException("position " + position + " limit " + limit);
        }
        this.position = position;
    }

    public void skipBytes(int bytes) {
        setPosition(position + bytes);
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    /** The next byte as 0..255, without moving the position. */
    public int peekUnsignedByte() {
        return data[position] & 0xFF;
    }

    public int readUnsignedShort() {
        int value = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }

    public int readInt() {
        int value = (data[position] & 0xFF) << 24
                | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8
                | (data[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    public short readLittleEndianShort() {
        short value = (short) ((data[position] & 0xFF) | (data[position + 1] & 0xFF) << 8);
        position += 2;
        return value;
    }

    public int readLittleEndianUnsignedShort() {
        return readLittleEndianShort() & 0xFFFF;
    }

    public int readLittleEndianInt() {
        int value = (data[position] & 0xFF)
                | (data[position + 1] & 0xFF) << 8
                | (data[position + 2] & 0xFF) << 16
                | (data[position + 3] & 0xFF) << 24;
        position += 4;
        return value;
    }

    public long readLittleEndianLong() {
        long low = readLittleEndianInt() & 0xFFFFFFFFL;
        long high = readLittleEndianInt() & 0xFFFFFFFFL;
        return high << 32 | low;
    }
}
