/*
 * Reads the fixed fields of a file-properties object by peeking and keeps them in public fields
 * for dump to log. The caller has already peeked the object's 24-byte GUID and size header, so
 * parse continues from there. It skips leading bytes, reads each field little-endian through
 * ASFParser, then moves the peek position past whatever is left of the object.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;

public class ASFFilePropertiesObject extends ASFObject {
    public static final String TAG = "ASFFilePropertiesObject";
    public int bitrate;
    public long duration;
    public int flag;
    public int maxPktLen;
    public int minPktLen;
    public long preRoll;
    public long size;
    public long sendDuration;

    public ASFFilePropertiesObject(long l, int i) {
        super("File Properties", l, i);
    }

    @Override
    public void dump() {
        int i;
        super.dump();
        for (i = 0; i < this.level; i++) {
            System.out.print("\t");
        }
        String tag = "ASFFilePropertiesObject";
        Log.d(tag, "{ Size: " + this.size + ", Duration: " + (this.duration / 10) + "ms, Sending: " + (this.sendDuration / 10) + "ms, PreRolling: " + this.preRoll + "ms, Packet Size: " + this.minPktLen + "/" + this.maxPktLen + ", Bitrate: " + this.bitrate + "bps }");
    }

    @Override
    public boolean parse(ExtractorInput extractorInput) throws IOException, InterruptedException {
        // Body bytes after the 24-byte header; the fields read or skipped below take 80 of them.
        long remain = this.length - 24;
        extractorInput.advancePeekPosition(16);
        size = ASFParser.readLong(extractorInput);
        extractorInput.advancePeekPosition(16);
        // Both durations are divided by ten as they are read, before being stored.
        duration = ASFParser.readLong(extractorInput) / 10;
        sendDuration = ASFParser.readLong(extractorInput) / 10;
        preRoll = ASFParser.readLong(extractorInput);
        flag = ASFParser.readInt(extractorInput);
        minPktLen = ASFParser.readInt(extractorInput);
        maxPktLen = ASFParser.readInt(extractorInput);
        bitrate = ASFParser.readInt(extractorInput);
        // Skips the unread tail, which is remain minus 80: an object of length 104 skips nothing,
        // and one of length 110 skips 6.
        extractorInput.advancePeekPosition((int) (((((((((((remain - 16) - 8) - 16) - 8) - 8) - 8) - 4) - 4) - 4) - 4)));
        return true;
    }
}
