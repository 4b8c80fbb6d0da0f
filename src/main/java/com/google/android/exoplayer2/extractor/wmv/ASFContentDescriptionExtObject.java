/*
 * Represents the ASF extended content description object and skips its body, advancing the peek
 * position by the object length minus the 24-byte header (16-byte GUID and 8-byte size). It always
 * returns true.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public class ASFContentDescriptionExtObject extends ASFObject {
    public ASFContentDescriptionExtObject(long length, int level) {
        super("Extended Content Description", length, level);
    }

    @Override
    public boolean parse(ExtractorInput input) throws IOException, InterruptedException {
        input.advancePeekPosition((int) (this.length - 24));
        return true;
    }
}
