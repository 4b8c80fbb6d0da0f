/*
 * Parses an index object into a list of stream specifiers and a list of index blocks, each block
 * holding one offset per specifier and a table of entries per specifier. Unlike the header
 * objects, parse copies the whole body into memory with readFully, which moves the read position,
 * then decodes it little-endian from a ParsableByteArray. The specifier, block and entry counts
 * taken from the data are each checked against the bytes still left before anything is allocated
 * or read, and a failed check makes parse return false. dump logs the decoded tables and needs a
 * successful parse first, since both lists are null until then.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

public class ASFIndexObject extends ASFObject {
    public static final String TAG = "ASFIndexObject";
    /**
     * One Block per block read by parse, in file order.
     */
    public Vector<Block> blocks;
    public int interval = 0;
    /**
     * Specifiers in file order; their positions are the column indices of each block's offsets and
     * entries.
     */
    public Vector<Specifier> specifiers;

    public class Block {
        public int[][] entries;
        /**
         * One offset per specifier, set by parse after the block is created.
         */
        public long[] offsets;

        /**
         * Allocates entries as an i by i2 int table through reflection, the same result as new
         * int[i][i2], with every cell 0; rows are entries and columns are specifiers.
         */
        public Block(int i, int i2) {
            entries = (int[][]) Array.newInstance(Integer.TYPE, new int[]{i, i2});
        }

        public int[][] getEntries() {
            return this.entries;
        }

        public long[] getOffsets() {
            return this.offsets;
        }

        public void setOffsets(long[] offsets) {
            this.offsets = offsets;
        }
    }

    /**
     * Pairs the two shorts read for one specifier, kept exactly as read.
     */
    public class Specifier {
        public short stream;
        public short type;

        public Specifier(short stream, short type) {
            this.stream = stream;
            this.type = type;
        }

        public short getStream() {
            return this.stream;
        }

        public short getType() {
            return this.type;
        }
    }

    public ASFIndexObject(long l, int i) {
        super("Index", l, i);
    }

    @Override
    public void dump() {
        int i;
        super.dump();
        for (i = 0; i < this.level; i++) {
            System.out.print("\t");
        }
        String tag = "ASFIndexObject";
        Log.d(tag, "{ DeltaT=" + this.interval + "ms, ");
        Log.d(tag, "Streams: {");
        for (i = 0; i < this.specifiers.size(); i++) {
            Log.d(tag, "" + this.specifiers.get(i).getStream());
            if (i != this.specifiers.size() - 1) {
                System.out.print(", ");
            }
        }
        Log.d(tag, "}, ");
        Log.d(tag, "Types: {");
        for (i = 0; i < this.specifiers.size(); i++) {
            Log.d(tag, "" + this.specifiers.get(i).getType());
            if (i != this.specifiers.size() - 1) {
                Log.d(tag, ", ");
            }
        }
        Log.d(tag, "} ");
        Log.d(tag, "}");
        for (i = 0; i < this.level; i++) {
            System.out.print("\t");
        }
        for (i = 0; i < this.blocks.size(); i++) {
            Log.d(tag, "{ ");
            Log.d(tag, "Off={");
            for (int i2 = 0; i2 < this.blocks.get(i).getOffsets().length; i2++) {
                Log.d(tag, "" + this.blocks.get(i).getOffsets()[i2]);
                if (i2 != this.blocks.get(i).getOffsets().length - 1) {
                    Log.d(tag, ", ");
                }
            }
            Log.d(tag, "}, ");
            Log.d(tag, "indexing as ");
            // Logs at most the first 8 entry rows of each block; a longer table is marked with an
            // ellipsis line.
            for (int i3 = 0; i3 < this.blocks.get(i).getEntries().length && i3 < 8; i3++) {
                Log.d(tag, "{ ");
                for (int i4 = 0; i4 < this.specifiers.size(); i4++) {
                    Log.d(tag, "" + this.blocks.get(i).getEntries()[i3][i4]);
                    if (i4 != this.specifiers.size() - 1) {
                        Log.d(tag, ", ");
                    }
                }
                Log.d(tag, "} ");
            }
            if (this.blocks.get(i).getEntries().length > 8) {
                Log.d(tag, "......");
            }
            Log.d(tag, " }");
        }
    }

    @Override
    public boolean parse(ExtractorInput extractorInput) throws IOException, InterruptedException {
        // The body must hold at least the 10 bytes of interval, specifier count and block count,
        // and must fit in one int-sized array.
        long bodySize = this.length - 24;
        if (bodySize < 10 || bodySize > Integer.MAX_VALUE) {
            return false;
        }
        long inputLength = extractorInput.getLength();
        // When the input length is known, a body running past the end fails here rather than
        // inside readFully; an unknown length skips this check.
        if (inputLength >= 0 && extractorInput.getPosition() + bodySize > inputLength) {
            return false;
        }
        byte[] buff = new byte[((int) bodySize)];
        ParsableByteArray parsableByteArray = new ParsableByteArray(buff);
        // Consumes the body from the read position, so whatever is read next starts after this
        // object.
        extractorInput.readFully(buff, 0, buff.length);
        this.interval = parsableByteArray.readLittleEndianInt();
        int specifierCount = parsableByteArray.readLittleEndianUnsignedShort();
        int blockCount = parsableByteArray.readLittleEndianInt();
        // Each specifier takes 4 bytes and each block at least 4 for its entry count: 3 specifiers
        // and 2 blocks need 12 + 8 = 20 bytes after the 10 already read. The products are computed
        // in long so large counts cannot wrap.
        if (blockCount < 0
                || (long) specifierCount * 4 > parsableByteArray.bytesLeft()
                || (long) blockCount * 4 > parsableByteArray.bytesLeft() - (long) specifierCount * 4) {
            return false;
        }
        this.specifiers = new Vector<>(specifierCount);
        this.blocks = new Vector<>(blockCount);
        int i = 0;
        // The vector was created with the count as its exact capacity, and adding that many
        // elements never grows it, so this loop runs specifierCount times and the next one
        // blockCount times.
        while (i < this.specifiers.capacity()) {
            this.specifiers.add(new Specifier(parsableByteArray.readLittleEndianShort(), parsableByteArray.readLittleEndianShort()));
            i++;
        }
        i = 0;
        while (i < this.blocks.capacity()) {
            // Each block starts with a 4-byte entry count.
            if (parsableByteArray.bytesLeft() < 4) {
                return false;
            }
            int entryCount = parsableByteArray.readLittleEndianInt();
            long specifierBytes = (long) this.specifiers.size() * 8;
            long entryBytes = (long) entryCount * this.specifiers.size() * 4;
            // A block needs 8 bytes of offsets per specifier plus 4 bytes per entry per specifier;
            // 2 specifiers and 3 entries need 16 + 24 = 40 bytes. Bounding entryCount by bytesLeft
            // first keeps the long product small.
            if (entryCount < 0
                    || entryCount > parsableByteArray.bytesLeft()
                    || specifierBytes + entryBytes > parsableByteArray.bytesLeft()) {
                return false;
            }
            // The block is added before its data is read, so blocks.get(i) below refers to it.
            this.blocks.add(new Block(entryCount, this.specifiers.size()));
            int size = this.specifiers.size();
            int[][] entries;
            long[] offsets = new long[size];
            for (int i2 = 0; i2 < size; i2++) {
                offsets[i2] = parsableByteArray.readLittleEndianLong();
            }
            this.blocks.get(i).setOffsets(offsets);
            entries = this.blocks.get(i).getEntries();
            // Entries are read row by row, one int per specifier in specifier order.
            for (int i3 = 0; i3 < entries.length; i3++) {
                for (int i4 = 0; i4 < this.specifiers.size(); i4++) {
                    entries[i3][i4] = parsableByteArray.readLittleEndianInt();
                }
            }
            i++;
        }
        return true;
    }
}
