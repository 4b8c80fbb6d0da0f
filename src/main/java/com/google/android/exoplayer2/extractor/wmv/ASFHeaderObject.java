/*
 * Parses the header object that contains the other header objects: it reads the child count, skips
 * two bytes, then hands off to ASFSuperObject to dispatch each child. The offset of 6 given to the
 * super constructor matches those 4 + 2 bytes, so the child loop starts counting at 6 + 24 = 30
 * bytes into the object.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;

public class ASFHeaderObject extends ASFSuperObject {
    public int nHeaders = 0;

    public ASFHeaderObject(long l, int i) {
        super("Header", l, i, 6);
    }

    @Override
    public void dump() {
        super.dump();
        for (int i = 0; i < this.level; i++) {
            System.out.print("\t");
        }
        String tag = "ASFObject";
        Log.d(tag, "{ " + this.nHeaders + " headers contained. }");
    }

    @Override
    public boolean parse(ExtractorInput extractorInput) throws IOException, InterruptedException {
        // nHeaders is only stored and logged; the child loop ends on length, not on this count.
        this.nHeaders = ASFParser.readInt(extractorInput);
        String tag = "ASFObject";
        Log.d(tag, "nHeaders = " + this.nHeaders);

        extractorInput.advancePeekPosition(2);
        return super.parse(extractorInput);
    }
}
