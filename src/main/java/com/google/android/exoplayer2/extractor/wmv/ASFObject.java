/*
 * Base type for one parsed object of the tree, holding its name, its total length including the
 * 24-byte header, and its nesting level. Container types override add and getChild to hold
 * children. Every subclass implements parse, which runs after the container has peeked the header
 * and reads the object's body from there.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.util.Log;

import java.io.IOException;

public abstract class ASFObject {
    public static final String TAG = "ASFObject";
    public String name;
    public int[] varMap = new int[]{0, 1, 2, 4};
    public long length;
    /**
     * Nesting depth; dump indents by two spaces per level.
     */
    public int level;

    public ASFObject(String name, long length, int level) {
        this.name = name;
        this.length = length;
        this.level = level;
    }

    public void dump() {
        String indent = "";
        for (int i = 0; i < this.level; i++) {
            indent += "  ";
        }
        String tag = "ASFObject";
        Log.d(tag, indent + this.name + " Object Found with Size " + this.length);
    }

    /**
     * Leaf objects ignore added children and return null from getChild; ASFSuperObject replaces
     * both methods.
     */
    public void add(ASFObject object) {
    }

    public ASFObject getChild(int i) {
        return null;
    }

    public long getLength() {
        return this.length;
    }

    public int getLevel() {
        return this.level;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns false when the data cannot be parsed; a container stops at the first false from a
     * child.
     */
    public abstract boolean parse(ExtractorInput extractorInput) throws IOException, InterruptedException;
}
