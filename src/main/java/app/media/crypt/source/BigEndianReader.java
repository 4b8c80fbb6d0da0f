/*
 * Reads big-endian ints and longs and UTF-8 strings from a byte array. Each call moves the shared
 * position cursor forward, so calls must follow the order of the fields in the data.
 */
package app.media.crypt.source;

import java.nio.charset.Charset;

/**
 * 读取并按大端模式组装为int,long(8bytes)
 */
public final class BigEndianReader {
    public byte[] data;
    /**
     * position starts at 0, and length is set once to data.length in the constructor. No read
     * checks either one, so reading past the end throws ArrayIndexOutOfBoundsException.
     */
    public int position, length;

    public BigEndianReader(byte[] data) {
        this.data = data;
        length = data.length;
    }

    /**
     * Joins four bytes, most significant first. For example, the bytes 01 02 03 04 give
     * 0x01020304, and position ends four bytes further on.
     */
    public int readInt() {
        int index0 = position;
        int index1 = index0 + 1;
        position = index1;
        int high = (data[index0] & 255) << 24;
        int index2 = index1 + 1;
        position = index2;
        int upper = high | ((data[index1] & 255) << 16);
        int index3 = index2 + 1;
        position = index3;
        int upperMid = upper | ((data[index2] & 255) << 8);
        position = index3 + 1;
        return upperMid | (data[index3] & 255);
    }

    /**
     * Same scheme as readInt over eight bytes, with each byte masked to 0xff so sign bits do not
     * spread into the higher bytes.
     */
    public long readLong() {
        long i = (((long)data[position++]) & 0xffL) << 56;
        i |= ((long)(data[position++]) & 0xffL) << 48;
        i |= ((long)(data[position++]) & 0xffL) << 40;
        i |= ((long)(data[position++]) & 0xffL) << 32;
        i |= ((long)(data[position++]) & 0xffL) << 24;
        i |= ((long)(data[position++]) & 0xffL) << 16;
        i |= ((long)(data[position++]) & 0xffL) << 8;
        i |= ((long)(data[position++]) & 0xffL);
        return i;
    }

    /**
     * count is a number of bytes, not characters.
     */
    public String readString(int count) {
        String str = new String(data, position, count, Charset.forName("UTF-8"));
        position += count;
        return str;
    }
}
