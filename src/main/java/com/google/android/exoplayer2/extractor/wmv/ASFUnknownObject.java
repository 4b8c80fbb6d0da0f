/*
 * Skips the body of an ASF object that has no dedicated parser by moving the peek position past
 * it. The declared length counts a 24-byte header that was read earlier.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public class ASFUnknownObject extends ASFObject {

    public ASFUnknownObject(long length, int id) {
        super("Unknown", length, id);
    }

    @Override
    public boolean parse(ExtractorInput input) throws IOException, InterruptedException {
        // Skip the object body; the 24-byte header has already been read.
        long remaining = this.length - 24;
        // A length below 24 cannot even hold its own header.
        if (remaining < 0) {
            throw new ParserException("Invalid object length: " + this.length);
        }
        while (remaining > 0) {
            // advancePeekPosition takes an int, so long bodies are skipped in chunks. A length of
            // exactly 24 leaves 0 and skips nothing.
            int skip = (int) Math.min(remaining, Integer.MAX_VALUE);
            input.advancePeekPosition(skip);
            remaining -= skip;
        }
        return true;
    }
}
