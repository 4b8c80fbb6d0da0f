// Stand-in for the ExoPlayer fork's com.google.android.exoplayer2.extractor.mp4.Sniffer, written from the app's calls.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

/**
 * Checks the start of an input for an MP4 "ftyp" box. The fork remembers the major brand of the
 * last file sniffed, which the app shows through {@link #getBrand()}.
 */
public final class Sniffer {

    private static final int TYPE_FTYP = 0x66747970; // "ftyp"

    private static volatile String brand = "";

    private Sniffer() {
    }

    /** Fork: the major brand of the last sniffed MP4 (e.g. "isom"), or "" if none yet. */
    public static String getBrand() {
        return brand;
    }

    /**
     * Peeks the first box; if it is "ftyp", records its major brand and returns true. The peek
     * position is left after the bytes peeked.
     */
    public static boolean sniffUnfragmented(ExtractorInput input)
            throws IOException, InterruptedException {
        long length = input.getLength();
        if (length != -1 && length < 12) {
            return false;
        }
        byte[] header = new byte[12];
        input.peekFully(header, 0, 12);
        long boxSize = readUnsignedInt(header, 0);
        int type = (int) readUnsignedInt(header, 4);
        if (type != TYPE_FTYP || (boxSize != 1 && boxSize < 16)) {
            return false;
        }
        brand = new String(header, 8, 4, "ISO-8859-1");
        return true;
    }

    private static long readUnsignedInt(byte[] data, int offset) {
        return ((data[offset] & 0xFFL) << 24) | ((data[offset + 1] & 0xFFL) << 16)
                | ((data[offset + 2] & 0xFFL) << 8) | (data[offset + 3] & 0xFFL);
    }
}
