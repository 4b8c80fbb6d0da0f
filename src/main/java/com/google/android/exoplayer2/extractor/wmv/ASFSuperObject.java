/*
 * Container object that parses a run of child objects and keeps them in order for dump. parse
 * peeks each child's GUID and size, picks the matching ASFObject subclass or falls back to an
 * unknown-object type, and lets the child parse itself from the same peek position before adding
 * it. The children's lengths are summed to know when the container's length is used up. Subclasses
 * pass as offset the bytes of their own fields that sit between the 24-byte header and the first
 * child.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;
import java.util.Vector;

public class ASFSuperObject extends ASFObject {
    public Vector<ASFObject> children = new Vector<>();
    /**
     * Bytes between the end of this object's 24-byte header and its first child, already consumed
     * by the subclass before super.parse runs.
     */
    public long offset;

    public ASFSuperObject(String name, long l, int i, long offset) {
        super(name, l, i);
        this.offset = offset;
    }

    @Override
    public void add(ASFObject object) {
        this.children.add(object);
    }

    @Override
    public void dump() {
        super.dump();
        for (int i = 0; i < this.children.size(); i++) {
            getChild(i).dump();
        }
    }

    @Override
    public ASFObject getChild(int i) {
        return this.children.get(i);
    }

    @Override
    public boolean parse(ExtractorInput extractorInput) throws IOException, InterruptedException {
        // Running end position within this object: header plus own fields, then each child's
        // length. With offset 6, length 500 and children of 104 and 366 bytes, position goes 30,
        // 134, 500, and the loop ends.
        long position = this.offset + 24;
        // The do-while parses at least one child even when length leaves no room for one.
        do {
            byte[] guid = new byte[16];
            // The GUID and then the size are both peeked, so each child's parse starts right after
            // its own 24-byte header.
            ASFParser.readGUID(extractorInput, guid);
            ASFObject object;
            if (ASFParser.compareGUID(guid, ASFParser.GUID_Header)) {
                // Each child is one level deeper than this container, which sets its indentation
                // in dump.
                object = new ASFHeaderObject(ASFParser.readLong(extractorInput), getLevel() + 1);
            } else if (ASFParser.compareGUID(guid, ASFParser.GUID_File_Properties)) {
                object = new ASFFilePropertiesObject(ASFParser.readLong(extractorInput), getLevel() + 1);
            } else if (ASFParser.compareGUID(guid, ASFParser.GUID_Stream_Properties)) {
                object = new ASFStreamPropertiesObject(ASFParser.readLong(extractorInput), getLevel() + 1);
            } else if (ASFParser.compareGUID(guid, ASFParser.GUID_Codec_List)) {
                object = new ASFCodecListObject(ASFParser.readLong(extractorInput), getLevel() + 1);
            } else if (ASFParser.compareGUID(guid, ASFParser.GUID_Header_Ext)) {
                object = new ASFHeaderExtObject(ASFParser.readLong(extractorInput), getLevel() + 1);
            } else if (ASFParser.compareGUID(guid, ASFParser.GUID_Content_Description)) {
                object = new ASFContentDescriptionObject(ASFParser.readLong(extractorInput), getLevel() + 1);
            } else if (ASFParser.compareGUID(guid, ASFParser.GUID_Content_Description_Ext)) {
                object = new ASFContentDescriptionExtObject(ASFParser.readLong(extractorInput), getLevel() + 1);
            } else {
                object = new ASFUnknownObject(ASFParser.readLong(extractorInput), getLevel() + 1);
            }
            // A failing child ends the whole parse and is not added; children parsed before it
            // stay in the list.
            if (!object.parse(extractorInput)) {
                return false;
            }
            add(object);
            position += object.getLength();
        } while (position < this.length);
        return true;
    }
}
