/*
 * Static helpers that read little-endian integers, single bytes and 16-byte GUIDs from an
 * ExtractorInput, plus the GUID constants the object parsers dispatch on. Most readers come in two
 * forms. The plain name peeks, moving only the peek position so the bytes can be read again later,
 * while the name ending in 2 reads and moves the read position. Multi-byte values are built from
 * the last byte back to the first, so the first byte in the stream is the least significant.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public class ASFParser {
    /**
     * GUIDs kept as the 16 raw bytes in stream order, since compareGUID matches them byte by byte
     * against bytes taken straight from the input.
     */
    public static final byte[] GUID_Audio_Stream = new byte[]{(byte) 64, (byte) -98, (byte) 105, (byte) -8, (byte) 77, (byte) 91, (byte) -49, (byte) 17, (byte) -88, (byte) -3, (byte) 0, Byte.MIN_VALUE, (byte) 95, (byte) 92, (byte) 68, (byte) 43};
    public static final byte[] GUID_Codec_List = new byte[]{(byte) 64, (byte) 82, (byte) -47, (byte) -122, (byte) 29, (byte) 49, (byte) -48, (byte) 17, (byte) -93, (byte) -92, (byte) 0, (byte) -96, (byte) -55, (byte) 3, (byte) 72, (byte) -10};
    public static final byte[] GUID_Content_Description = new byte[]{(byte) 51, (byte) 38, (byte) -78, (byte) 117, (byte) -114, (byte) 102, (byte) -49, (byte) 17, (byte) -90, (byte) -39, (byte) 0, (byte) -86, (byte) 0, (byte) 98, (byte) -50, (byte) 108};
    public static final byte[] GUID_Content_Description_Ext = new byte[]{(byte) 64, (byte) -92, (byte) -48, (byte) -46, (byte) 7, (byte) -29, (byte) -46, (byte) 17, (byte) -105, (byte) -16, (byte) 0, (byte) -96, (byte) -55, (byte) 94, (byte) -88, (byte) 80};
    public static final byte[] GUID_Data = new byte[]{(byte) 54, (byte) 38, (byte) -78, (byte) 117, (byte) -114, (byte) 102, (byte) -49, (byte) 17, (byte) -90, (byte) -39, (byte) 0, (byte) -86, (byte) 0, (byte) 98, (byte) -50, (byte) 108};
    public static final byte[] GUID_File_Properties = new byte[]{(byte) -95, (byte) -36, (byte) -85, (byte) -116, (byte) 71, (byte) -87, (byte) -49, (byte) 17, (byte) -114, (byte) -28, (byte) 0, (byte) -64, (byte) 12, (byte) 32, (byte) 83, (byte) 101};
    public static final byte[] GUID_Header = new byte[]{(byte) 48, (byte) 38, (byte) -78, (byte) 117, (byte) -114, (byte) 102, (byte) -49, (byte) 17, (byte) -90, (byte) -39, (byte) 0, (byte) -86, (byte) 0, (byte) 98, (byte) -50, (byte) 108};
    public static final byte[] GUID_Header_Ext = new byte[]{(byte) -75, (byte) 3, (byte) -65, (byte) 95, (byte) 46, (byte) -87, (byte) -49, (byte) 17, (byte) -114, (byte) -29, (byte) 0, (byte) -64, (byte) 12, (byte) 32, (byte) 83, (byte) 101};
    public static final byte[] GUID_Index = new byte[]{(byte) -45, (byte) 41, (byte) -30, (byte) -42, (byte) -38, (byte) 53, (byte) -47, (byte) 17, (byte) -112, (byte) 52, (byte) 0, (byte) -96, (byte) -55, (byte) 3, (byte) 73, (byte) -66};
    public static final byte[] GUID_Simple_Index = new byte[]{(byte) -112, (byte) 8, (byte) 0, (byte) 51, (byte) -79, (byte) -27, (byte) -49, (byte) 17, (byte) -119, (byte) -12, (byte) 0, (byte) -96, (byte) -55, (byte) 3, (byte) 73, (byte) -53};
    public static final byte[] GUID_Stream_Properties = new byte[]{(byte) -111, (byte) 7, (byte) -36, (byte) -73, (byte) -73, (byte) -87, (byte) -49, (byte) 17, (byte) -114, (byte) -26, (byte) 0, (byte) -64, (byte) 12, (byte) 32, (byte) 83, (byte) 101};
    public static final byte[] GUID_Video_Stream = new byte[]{(byte) -64, (byte) -17, (byte) 25, (byte) -68, (byte) 77, (byte) 91, (byte) -49, (byte) 17, (byte) -88, (byte) -3, (byte) 0, Byte.MIN_VALUE, (byte) 95, (byte) 92, (byte) 68, (byte) 43};

    /**
     * Compares only the first 16 bytes, so both arrays need at least 16 elements or the indexing
     * throws; any bytes beyond 16 are ignored.
     */
    public static boolean compareGUID(byte[] first, byte[] second) {
        for (int i = 0; i < 16; i++) {
            if (first[i] != second[i]) {
                return false;
            }
        }
        return true;
    }

    // Peeks the 16-byte GUID without advancing the read position.
    public static boolean readGUID(ExtractorInput extractorInput, byte[] guid) throws IOException, InterruptedException {
        extractorInput.peekFully(guid, 0, 16);
        return guid != null;
    }

    public static boolean readGUID2(ExtractorInput extractorInput, byte[] guid) throws IOException, InterruptedException {
        // Returns false without reading when fewer than 16 bytes remain. It also returns false
        // when the input length is unknown, because getLength then reports a negative value.
        if (extractorInput.getPosition() + 16 > extractorInput.getLength()) {
            return false;
        }
        extractorInput.readFully(guid, 0, 16);
        return guid != null;
    }

    public static int readInt(ExtractorInput extractorInput) throws IOException, InterruptedException {
        byte[] buffer = new byte[4];
        extractorInput.peekFully(buffer, 0, 4);
        int i = 0;
        // Builds the value from buffer[3] down to buffer[0], shifting left by 8 each step: bytes
        // 01 02 03 04 give 0x04030201, and a last byte of 0x80 or more gives a negative int.
        for (int i2 = 3; i2 >= 0; i2--) {
            i = (i << 8) | (buffer[i2] & 255);
        }
        return i;
    }

    /**
     * Same decoding as readInt, but consumes the four bytes from the read position.
     */
    public static int readInt2(ExtractorInput extractorInput) throws IOException, InterruptedException {
        byte[] buffer = new byte[4];
        extractorInput.readFully(buffer, 0, 4);
        int i = 0;
        for (int i2 = 3; i2 >= 0; i2--) {
            i = (i << 8) | (buffer[i2] & 255);
        }
        return i;
    }

    public static long readLong(ExtractorInput extractorInput) throws IOException, InterruptedException {
        byte[] buffer = new byte[8];
        extractorInput.peekFully(buffer, 0, 8);
        long value = 0;
        // Eight-byte form of the same loop; each byte is masked before widening to long so sign
        // extension cannot set upper bits, and a last byte of 0x80 or more gives a negative long.
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | ((long) (buffer[i] & 255));
        }
        return value;
    }

    public static long readLong2(ExtractorInput extractorInput) throws IOException, InterruptedException {
        byte[] buffer = new byte[8];
        extractorInput.readFully(buffer, 0, 8);
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | ((long) (buffer[i] & 255));
        }
        return value;
    }

    public static short readShort(ExtractorInput extractorInput) throws IOException, InterruptedException {
        byte[] buffer = new byte[2];
        extractorInput.peekFully(buffer, 0, 2);
        short low = (short) buffer[0];
        short high = (short) buffer[1];
        // Masking both bytes undoes the sign extension of the byte-to-short casts: bytes 34 12
        // give 0x1234, and the final cast makes values from 0x8000 up negative.
        return (short) (((high & 255) << 8) | (low & 255));
    }

    public static short readShort2(ExtractorInput extractorInput) throws IOException, InterruptedException {
        byte[] buffer = new byte[2];
        extractorInput.readFully(buffer, 0, 2);
        short low = (short) buffer[0];
        short high = (short) buffer[1];
        return (short) (((high & 255) << 8) | (low & 255));
    }

    /**
     * Reads i bytes little-endian into an int. With i above 4 the extra high bytes are shifted
     * out, so only the first four bytes of the stream survive, and i of 0 returns 0.
     */
    public static int readVar(ExtractorInput extractorInput, int i) throws IOException, InterruptedException {
        byte[] buffer = new byte[i];
        extractorInput.peekFully(buffer, 0, i);
        int i2 = 0;
        for (int i3 = i - 1; i3 >= 0; i3--) {
            i2 = (i2 << 8) | (buffer[i3] & 255);
        }
        return i2;
    }

    /**
     * Read-position twin of readVar with the same width rules.
     */
    public static int readVar2(ExtractorInput extractorInput, int i) throws IOException, InterruptedException {
        byte[] buffer = new byte[i];
        extractorInput.readFully(buffer, 0, i);
        int i2 = 0;
        for (int i3 = i - 1; i3 >= 0; i3--) {
            i2 = (i2 << 8) | (buffer[i3] & 255);
        }
        return i2;
    }

    /**
     * Returns Java's signed byte, so values from 0x80 up come back negative; readbyte2 does the
     * same from the read position.
     */
    public static byte readbyte(ExtractorInput extractorInput) throws IOException, InterruptedException {
        byte[] buffer = new byte[1];
        extractorInput.peekFully(buffer, 0, 1);
        return buffer[0];
    }

    public static byte readbyte2(ExtractorInput extractorInput) throws IOException, InterruptedException {
        byte[] buffer = new byte[1];
        extractorInput.readFully(buffer, 0, 1);
        return buffer[0];
    }
}
