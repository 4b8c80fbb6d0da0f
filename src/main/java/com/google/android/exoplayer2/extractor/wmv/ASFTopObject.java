/*
 * Root of the object tree: a container with offset 0, so its child loop counts from byte 24.
 */
package com.google.android.exoplayer2.extractor.wmv;

public class ASFTopObject extends ASFSuperObject {
    public ASFTopObject(long l, int i) {
        super("ASF", l, i, 0);
    }
}
