// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.ParsableBitArray (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

/** Reads big-endian bit fields from a byte array, most significant bit first. */
public final class ParsableBitArray {

    public byte[] data;

    private int byteOffset;
    private int bitOffset;

    public ParsableBitArray(byte[] data) {
        this.data = data;
    }

    /** Sets the read position in bits from the start of {@link #data}. */
    public void setPosition(int position) {
        byteOffset = position / 8;
        bitOffset = position - byteOffset * 8;
    }

    public void skipBits(int numBits) {
        setPosition(byteOffset * 8 + bitOffset + numBits);
    }

    /** Reads up to 32 bits as an unsigned value (32 bits fill the whole int). */
    public int readBits(int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("numBits: " + numBits);
        }
        int value = 0;
        for (int i = 0; i < numBits; i++) {
            int bit = (data[byteOffset] >> (7 - bitOffset)) & 1;
            value = (value << 1) | bit;
            bitOffset++;
            if (bitOffset == 8) {
                bitOffset = 0;
                byteOffset++;
            }
        }
        return value;
    }
}
