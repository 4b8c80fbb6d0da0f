/*
 * Parses a simple-index object into its time interval, maximum packet count and one IndexPacket
 * per index entry. parse reads the whole body from the read position into a ParsableByteArray. It
 * checks the sizes against the data, then decodes the fields little-endian.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ASFSimpleIndexObject extends ASFObject {
    public long indexEntryTimeInterval;
    public int indexEntriesCount;
    public int maximumPacketCount;
    public List<IndexPacket> list;

    public class IndexPacket {
        public short packetCount;
        public int packetNumber;

        public IndexPacket(int packetNumber, short packetCount) {
            this.packetNumber = packetNumber;
            this.packetCount = packetCount;
        }
    }

    public ASFSimpleIndexObject(long length, int level) {
        super("Simple Index", length, level);
    }

    @Override
    public boolean parse(ExtractorInput input) throws IOException, InterruptedException {
        long bodySize = this.length - 24;
        // 32 bytes cover the 16 skipped bytes, the 8-byte interval and the two 4-byte counts.
        if (bodySize < 32 || bodySize > Integer.MAX_VALUE) {
            return false;
        }
        long inputLength = input.getLength();
        // Fails early when a known input length cannot hold the body; with an unknown length the
        // check is skipped.
        if (inputLength >= 0 && input.getPosition() + bodySize > inputLength) {
            return false;
        }
        byte[] buff = new byte[((int) bodySize)];
        ParsableByteArray par = new ParsableByteArray(buff);
        input.readFully(buff, 0, buff.length);
        par.skipBytes(16);
        this.indexEntryTimeInterval = par.readLittleEndianLong() / 10; // mended: µs, whole seconds dropped sub-second intervals
        this.maximumPacketCount = par.readLittleEndianInt();
        int entriesCount = par.readLittleEndianInt();
        // Each entry takes 6 bytes, a 4-byte packet number and a 2-byte count. A 92-byte body has
        // 60 bytes left here, allowing up to 10 entries. On failure list keeps its earlier value.
        if (entriesCount < 0 || (long) entriesCount * 6 > par.bytesLeft()) {
            return false;
        }
        list = new ArrayList<IndexPacket>();
        for (int i = 0; i < entriesCount; i++) {
            list.add(new IndexPacket(par.readLittleEndianInt(), par.readLittleEndianShort()));
        }
        return true;
    }
}
