/*
 * Parses a stream-properties object into a stream type, time offset and stream number, and for
 * audio or video into the format fields held in WaveEx or BitmapInfo. All reads are peeks that
 * continue from where the container left the peek position, after the 24-byte header. parse works
 * through the fixed fields and then the type-specific block, tracking how many bytes of the object
 * remain so it can advance past the rest. dump logs whichever of the two format holders was
 * filled.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;

public class ASFStreamPropertiesObject extends ASFObject {
    public static final String TYPE_AUDIO = "Audio";
    public static final String TYPE_UNKNOWN = "Unknown";
    public static final String TYPE_VIDEO = "Video";
    /**
     * Created only for video streams; it stays null otherwise, and dump checks it first.
     */
    public BitmapInfo bmp;
    public int number;
    public long offset;
    public String type;
    /**
     * Created only for audio streams.
     */
    public WaveEx wave;

    public class BitmapInfo {
        public byte[] codec;
        public byte[] extraData;
        public int height;
        public int width;
    }

    public class WaveEx {
        public int bitrate;
        public short bits;
        public int blockAlign;
        public short channels;
        public short codecId;
        public byte[] extraData;
        public short extraDataSize;
        public int sampleRate;
    }

    public ASFStreamPropertiesObject(long l, int i) {
        super("Stream Properties", l, i);
    }

    @Override
    public void dump() {
        int i;
        super.dump();
        for (i = 0; i < this.level; i++) {
            System.out.print("\t");
        }
        String tag = "ASFObject";
        Log.d(tag, "{ Type: " + this.type + ", Time Offset: " + (this.offset / 10) + "ms, Number: " + this.number + ", ");
        if (this.bmp != null) {
            Log.d(tag, "{" + this.bmp.width + "x" + this.bmp.height + ", " + new String(this.bmp.codec) + "}");
        } else if (this.wave != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{codecID:0x");
            stringBuilder.append(Integer.toHexString(this.wave.codecId));
            stringBuilder.append(", channels:");
            stringBuilder.append(this.wave.channels);
            stringBuilder.append(", sampe rate:");
            stringBuilder.append(this.wave.sampleRate);
            stringBuilder.append(", bitrate:");
            stringBuilder.append(this.wave.bitrate);
            stringBuilder.append(", block align:");
            stringBuilder.append(this.wave.blockAlign);
            stringBuilder.append(", Bitwidth:");
            stringBuilder.append(this.wave.bits);
            stringBuilder.append(", }");
            Log.d(tag, stringBuilder.toString());
        }
        Log.d(tag, " }");
    }

    @Override
    public boolean parse(ExtractorInput extractorInput) throws IOException, InterruptedException {
        // Bytes after the 24-byte header, reduced as fields are consumed so the final skip ends at
        // the object's end.
        long remaining = this.length - 24;
        byte[] guid = new byte[16];
        ASFParser.readGUID(extractorInput, guid);
        remaining -= 16;
        // The stream-type GUID decides which format holder is created; any other GUID leaves both
        // null, and the type-specific block is then skipped whole.
        if (ASFParser.compareGUID(ASFParser.GUID_Video_Stream, guid)) {
            this.type = TYPE_VIDEO;
            this.bmp = new BitmapInfo();
        } else if (ASFParser.compareGUID(ASFParser.GUID_Audio_Stream, guid)) {
            this.type = TYPE_AUDIO;
            this.wave = new WaveEx();
        } else {
            this.type = TYPE_UNKNOWN;
        }
        // Skips the 16 bytes that follow the stream-type GUID.
        extractorInput.advancePeekPosition(16);
        this.offset = ASFParser.readLong(extractorInput);
        // Length of the type-specific block; the video branch uses it to size the extra data.
        int i = ASFParser.readInt(extractorInput);
        extractorInput.advancePeekPosition(4);
        // Only the low 7 bits are kept as the stream number, so 0x85 gives 5.
        this.number = ASFParser.readShort(extractorInput) & 0x7F;
        extractorInput.advancePeekPosition(4);
        // Subtracts the 38 bytes of fixed fields read or skipped since the stream-type GUID: for
        // length 150, remaining is 110 here and skip becomes 72.
        long skip = ((((((remaining - 16) - 8) - 4) - 4) - 2) - 4) + 0;
        if (this.type.equals(TYPE_AUDIO)) {
            this.wave.codecId = ASFParser.readShort(extractorInput);
            this.wave.channels = ASFParser.readShort(extractorInput);
            this.wave.sampleRate = ASFParser.readInt(extractorInput);
            // The stored field is multiplied by 8 before being kept as bitrate.
            this.wave.bitrate = ASFParser.readInt(extractorInput) * 8;
            this.wave.blockAlign = ASFParser.readShort(extractorInput);
            this.wave.bits = ASFParser.readShort(extractorInput);
            this.wave.extraDataSize = ASFParser.readShort(extractorInput);
            // The audio fields read above take 18 bytes, so the length-150 example leaves 54.
            skip = ((((((skip - 2) - 2) - 4) - 4) - 2) - 2) - 2;
            // extraDataSize is signed, so zero or negative leaves extraData null; a size larger
            // than the bytes left in the object fails the parse rather than peeking past it.
            if (this.wave.extraDataSize > (short) 0) {
                if (this.wave.extraDataSize > skip) {
                    return false;
                }
                this.wave.extraData = new byte[this.wave.extraDataSize];
                extractorInput.peekFully(this.wave.extraData, 0, this.wave.extraData.length);
                skip -= (long) this.wave.extraDataSize;
            }
        } else if (this.type.equals(TYPE_VIDEO)) {
            this.bmp.width = ASFParser.readInt(extractorInput);
            this.bmp.height = ASFParser.readInt(extractorInput);
            // Width and height take 8 bytes, then 19 are skipped before the 4-byte codec code and
            // 20 after it, 51 bytes in all.
            extractorInput.advancePeekPosition(19);
            this.bmp.codec = new byte[4];
            extractorInput.peekFully(this.bmp.codec, 0, 4);
            extractorInput.advancePeekPosition(20);
            skip = ((((skip - 8) - 19) - 4) - 20) + 0;
            // Whatever the type-specific block holds beyond those 51 bytes is taken as extra data:
            // a block length of 60 gives 9 bytes, and 51 or less gives none.
            i -= 51;
            if (i > 0) {
                if (i > skip) {
                    return false;
                }
                this.bmp.extraData = new byte[i];
                extractorInput.peekFully(this.bmp.extraData, 0, this.bmp.extraData.length);
                skip -= (long) i;
            }
        }
        // Moves past everything still unread, including all type-specific data of an unknown type,
        // leaving the peek position at the object's end.
        extractorInput.advancePeekPosition((int) skip);
        return true;
    }
}
