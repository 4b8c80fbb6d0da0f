/*
 * Represents the ASF codec list object and skips its body, advancing the peek position by the
 * object length minus the 24-byte header (16-byte GUID and 8-byte size). It always returns true.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public class ASFCodecListObject extends ASFObject {
    public ASFCodecListObject(long length, int level) {
        super("Codec List", length, level);
    }

    @Override
    public boolean parse(ExtractorInput input) throws IOException, InterruptedException {
        input.advancePeekPosition((int) (this.length - 24));
        return true;
    }
}
