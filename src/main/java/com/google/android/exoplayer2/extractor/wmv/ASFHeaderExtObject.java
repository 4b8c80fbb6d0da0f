/*
 * Skips a header-extension object's body without reading it. The caller has already peeked the
 * 24-byte header, so parse advances the peek position by length minus 24 (46 bytes for length 70)
 * and returns true.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public class ASFHeaderExtObject extends ASFObject {
    public ASFHeaderExtObject(long l, int i) {
        super("Header Extension", l, i);
    }

    @Override
    public boolean parse(ExtractorInput extractorInput) throws IOException, InterruptedException {
        extractorInput.advancePeekPosition((int) ((this.length - 24) + 0));
        return true;
    }
}
