/*
 * Demultiplexes an ASF (WMV) file as a state machine driven by read(): header object, then track
 * formats, then the Data object head, then one data packet per call. The header step keeps the
 * video and audio stream-properties children and the file-properties child. The Data-head step
 * reads the fixed packet length and the data end offset, moves past the packet data to parse the
 * trailing index objects into sampleTable, publishes the seek map, and makes read() seek back to
 * the first packet. Packet parsing splits payloads by stream number and reassembles fragments into
 * whole frames for the video and audio payload readers. sniff() must run before read(), because it
 * is the only place that sets the first state.
 */
package com.google.android.exoplayer2.extractor.wmv;

import android.net.Uri;

import common.base.app.data.util.Logger;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.extractor.avi.SampleTable;
import com.google.android.exoplayer2.metadata.KeyFrameMetadata;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.Vector;

/**
 * Acts as its own SeekMap, so getSeekPoints answers from sampleTable, which parseDataHeadInfo
 * fills before it publishes the map.
 */
public final class WmvExtractor implements Extractor, SeekMap {

    /**
     * Factory for {@link WmvExtractor} instances.
     */
    public static final ExtractorsFactory FACTORY =
            () -> new Extractor[] {new WmvExtractor()};
    public static final String TAG = "WmvExtractor";
    /**
     * Parsing states in the order read() walks through them; each parse method sets the next one.
     */
    public static final int STATE_PARSE_HEADOBJECT = 1;
    public static final int STATE_PARSE_FORMAT = 2;
    public static final int STATE_PARSE_DATAHEAD = 3;
    public static final int STATE_PARSE_DATA = 4;
    /**
     * Stays 0 until sniff sets STATE_PARSE_HEADOBJECT, and read() throws IllegalStateException for
     * 0.
     */
    public int state;
    public ASFIndexObject indexObject;
    public ExtractorOutput extractorOutput;
    /**
     * Byte length of the ASF header object, which is also the file offset where the Data object
     * begins.
     */
    public long headLength;
    public long dataObjectSize;
    public long nPackets;
    /**
     * Maximum packet length from File Properties, used as the fixed size of every data packet and
     * to turn index packet numbers into byte offsets.
     */
    public int pktLen;
    /**
     * Absolute end of the Data object; parseData stops once a full packet would cross it.
     */
    public long endPosition;
    /**
     * Track ids passed to extractorOutput.track, not ASF stream numbers; those go into videoNumber
     * and audioNumber.
     */
    public int TAG_TYPE_AUDIO = 1;
    public int TAG_TYPE_VIDEO = 2;
    public int videoNumber;
    public int audioNumber;
    public boolean outputSeekMap;
    public long durationUs;
    public ASFSimpleIndexObject simpleIndexObject;
    public ASFHeaderObject asfHeaderObject;
    public int chunkIndex;
    public SampleTable sampleTable;
    public ASFStreamPropertiesObject videoasfStreamPropertiesObject;
    public ASFStreamPropertiesObject audioasfStreamPropertiesObject;
    public ASFFilePropertiesObject asfFilePropertiesObject;
    public WmvVideoTagPayloadReader wmvVideoTagPayloadReader;
    public WmvAudioTagPayloadReader wmvAudioTagPayloadReader;
    /**
     * Makes the first parseData call skip the header and Data head when it starts at offset 0;
     * getSeekPoints sets it again when there is no index.
     */
    public boolean isFirst = true;
    /**
     * Counts the objects examined after the Data object; parseSimpleIndex stops after two.
     */
    public int num = 0;
    /**
     * Maps a 2-bit length-type field to a field width in bytes, e.g. code 3 gives a 4-byte field.
     */
    public int[] varMap = {0x00, 0x01, 0x02, 0x04};//0 bits, 8 bits, 16 bits, or 32 bits
    /**
     * Video frames are held back until the first video payload with its key-frame bit set has been
     * seen.
     */
    public boolean firstFrameKey = false;
    /**
     * Per-stream reassembly buffers, sized to the current frame and reused while the frame size
     * stays the same.
     */
    public ParsableByteArray videoparsableByteArray;
    public ParsableByteArray audioparsableByteArray;

    public WmvExtractor() {
        sampleTable = new SampleTable();
    }

    /**
     * Publishes the seek map only once, whatever the number of calls.
     */
    private static void ensureReadyForMediaOutput(WmvExtractor wmvExtractor) {
        if (!wmvExtractor.outputSeekMap) {
            wmvExtractor.extractorOutput.seekMap(wmvExtractor);
            wmvExtractor.outputSeekMap = true;
        }
    }

    private int getChunkIndex(long timeUs) {
        // Find the latest index entry with the timestamp <= timeUs
        return Util.binarySearchFloor(sampleTable.timesUs, timeUs, true, true);
    }

    @Override
    public long getDurationUs() {
        // Zero until parseHeaderObject finds File Properties.
        return durationUs;
    }

    @Override
    public KeyFrameMetadata getMetadata() {
        Log.d(TAG, "getMetadata....");
        KeyFrameMetadata keyFrameMetadata = null;
        return keyFrameMetadata;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        byte[] wmvByteArray = new byte[16];

        ASFParser.readGUID(input, wmvByteArray);
        state = STATE_PARSE_HEADOBJECT;
        return ASFParser.compareGUID(wmvByteArray, ASFParser.GUID_Header);
    }

    @Override
    public boolean isEncrypt() {
        Log.d(TAG, "isEncrypt....");
        return false;
    }

    @Override
    public void init(ExtractorOutput output) {

        Log.d(TAG, "init....");
        extractorOutput = output;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException, InterruptedException {
        while (true) {
            switch (state) {
                case STATE_PARSE_HEADOBJECT:
                    parseHeaderObject(input);
                    break;
                case STATE_PARSE_FORMAT:
                    if (parseMediaInfo(input)) {// output tracks
                        return RESULT_CONTINUE;
                    }
                    break;
                case STATE_PARSE_DATAHEAD:
                    if (parseDataHeadInfo(input)) {// go to skip datahead
                        seekPosition.position = headLength + 50; // mended: the seek named no position; packets start after the Data object's 50-byte head
                        return RESULT_SEEK;
                    }
                    break;
                case STATE_PARSE_DATA:// output data
                    return parseData(input);
                default:
                    throw new IllegalStateException();
            }
        }
    }

    @Override
    public void seek(long position, long timeUs) {

    }

    @Override
    public void release() {
        Log.d(TAG, "release....");
    }

    /**
     * The sign extension of the byte is masked away, e.g. getBit((byte) 0x82, 7) gives 1.
     */
    public int getBit(byte input, int bit) {
        return (input >> bit) & 0x01;
    }

    /**
     * Returns len bits starting at bit start. E.g. getBits((byte) 0xB4, 2, 3): 0xB4 >> 2 ends in
     * 101, and the mask 0xff >> 5 = 0x07 leaves 5.
     */
    public int getBits(byte input, int start, int len) {
        int totalBits = 8;
        return (input >> start) & (0xff >> (totalBits - len));
    }

    @Override
    public boolean isSeekable() {
        // Reported as seekable even without an index; getSeekPoints then offers only position 0.
        return true;
    }

    /**
     * Reads the 50-byte Data object head: 16-byte GUID, 8-byte object size, 16-byte file id,
     * 8-byte packet count and 2 reserved bytes. It then moves past the packet data so
     * parseSimpleIndex can read the index objects that follow. It returns true or throws, so
     * read() always seeks back to the first packet afterwards.
     */
    private boolean parseDataHeadInfo(ExtractorInput input) throws IOException,
            InterruptedException {
        ParsableByteArray parsableByteArray = new ParsableByteArray(50);
        input.readFully(parsableByteArray.data, 0, 50);
        byte[] guid = new byte[16];
        parsableByteArray.readBytes(guid, 0, 16);
        if (ASFParser.compareGUID(guid, ASFParser.GUID_Data)) {
            pktLen = 0;
            // If there are several File Properties children the last one wins; pktLen stays 0 if
            // there are none.
            if (asfHeaderObject != null && asfHeaderObject.children != null && asfHeaderObject.children.size() > 0) {
                for (int i = 0; i < asfHeaderObject.children.size(); i++) {
                    ASFObject asfObject = asfHeaderObject.getChild(i);
                    if (asfObject.getName().equals("File Properties")) {
                        pktLen = ((ASFFilePropertiesObject) asfObject).maxPktLen;
                    }
                }
            }
            dataObjectSize = parsableByteArray.readLittleEndianLong();
            // The object size includes the 50-byte head. E.g. headLength 5000 and dataObjectSize
            // 1,000,050 give endPosition 1,005,050.
            endPosition = dataObjectSize + headLength;
            Log.d(TAG, "dataObjectSize = " + dataObjectSize);
            parsableByteArray.skipBytes(16);
            nPackets = parsableByteArray.readLittleEndianLong();
            Log.d(TAG, "nPackets = " + nPackets);
            parsableByteArray.skipBytes(2);

            Uri uri = input.getUri();
            String scheme = uri.getScheme();
            if (Logger.isLocalScheme(scheme) || uri.toString().startsWith("http://127.0.0.1")) {
                // The 50-byte head is already consumed. The rest is skipped in int-sized chunks
                // because skipFully takes an int, which keeps files over 2 GiB working.
                long remaining = dataObjectSize - 50;
                while (remaining > 0) {
                    int toSkip = (int) Math.min(remaining, Integer.MAX_VALUE);
                    input.skipFully(toSkip);
                    remaining -= toSkip;
                }
            } else {
                // Sources other than local or loopback ones move to the Data object's end by
                // offset instead of reading through it.
                input.seek(dataObjectSize + headLength);
                input.setPosition(dataObjectSize + headLength);
            }

            // The input now sits at the end of the Data object, where the index objects start.
            parseSimpleIndex(input);

            // Published after the index is parsed, so the first getSeekPoints call sees the filled
            // table.
            ensureReadyForMediaOutput(this);
            state = STATE_PARSE_DATA;
        } else {
            throw new IOException("ASF Data object not found");
        }
        return true;
    }

    /**
     * Moves the peek position past the 16-byte header GUID and reads the header length, then lets
     * ASFHeaderObject parse the children. Iteration stops at the first null child, and a later
     * stream of the same type replaces an earlier one. preRoll is in ms, so a duration of
     * 60,000,000 with preRoll 3000 gives durationUs 57,000,000.
     */
    private void parseHeaderObject(ExtractorInput input) throws IOException, InterruptedException {
        input.advancePeekPosition(16);
        headLength = ASFParser.readLong(input);
        asfHeaderObject = new ASFHeaderObject(headLength, 1);
        asfHeaderObject.parse(input);
        if (asfHeaderObject != null && asfHeaderObject.children != null && asfHeaderObject.children.size() > 0) {
            if (asfHeaderObject != null && asfHeaderObject.children != null && asfHeaderObject.children.size() > 0) {
                for (int i = 0; i < asfHeaderObject.children.size(); i++) {
                    ASFObject asfObject = asfHeaderObject.children.get(i);
                    if (asfObject == null) {
                        break;
                    }
                    if (asfObject instanceof ASFStreamPropertiesObject) {
                        ASFStreamPropertiesObject asfStreamPropertiesObject = (ASFStreamPropertiesObject) asfObject;
                        if (asfStreamPropertiesObject.type.equals("Video")) {
                            videoasfStreamPropertiesObject = asfStreamPropertiesObject;
                        } else if (asfStreamPropertiesObject.type.equals("Audio")) {
                            audioasfStreamPropertiesObject = asfStreamPropertiesObject;
                        }
                    } else if (asfObject instanceof ASFFilePropertiesObject) {
                        asfFilePropertiesObject = (ASFFilePropertiesObject) asfObject;
                        durationUs = asfFilePropertiesObject.duration - asfFilePropertiesObject.preRoll * 1000L;
                    }

                }
            }
        }
        state = STATE_PARSE_FORMAT;

    }

    /**
     * Skips the header length so the next read, the 50-byte Data head, starts right after the
     * header. It creates a payload reader for each stream kind found and records its ASF stream
     * number for payload routing. It always returns true, so read() returns RESULT_CONTINUE once
     * the tracks have ended.
     */
    private boolean parseMediaInfo(ExtractorInput input) throws IOException, InterruptedException {
        input.skipFully((int) asfHeaderObject.length);
        if (videoasfStreamPropertiesObject != null) {
            videoNumber = videoasfStreamPropertiesObject.number;
            wmvVideoTagPayloadReader = new WmvVideoTagPayloadReader(videoasfStreamPropertiesObject, extractorOutput.track(TAG_TYPE_VIDEO, C.TRACK_TYPE_VIDEO), input.getUri(), durationUs);
        }
        if (audioasfStreamPropertiesObject != null) {
            audioNumber = audioasfStreamPropertiesObject.number;
            wmvAudioTagPayloadReader = new WmvAudioTagPayloadReader(audioasfStreamPropertiesObject, extractorOutput.track(TAG_TYPE_AUDIO, C.TRACK_TYPE_AUDIO), input.getUri(), durationUs);
        }

        extractorOutput.endTracks();
        state = STATE_PARSE_DATAHEAD;

        return true;
    }

    /**
     * Reads up to two objects after the Data object, recursing once per object, and stops at end
     * of input or when readGUID2 fails. A Simple Index turns packet numbers into offsets as
     * packetNumber * pktLen + header length + 50, e.g. 10 * 3200 + 5000 + 50 = 37,050. Entry i is
     * timed at i times the interval.
     */
    private void parseSimpleIndex(ExtractorInput input) throws IOException, InterruptedException {
        if (input.getPosition() < input.getLength()) {

            byte[] guid = new byte[16];
            if (num >= 2) {
                return;
            }
            if (!ASFParser.readGUID2(input, guid)) {
                return;
            }
            if (ASFParser.compareGUID(guid, ASFParser.GUID_Simple_Index)) {
                long simpleIndexLength = ASFParser.readLong2(input);
                Log.d(TAG, "simpleIndexLength = " + simpleIndexLength);
                simpleIndexObject = new ASFSimpleIndexObject(simpleIndexLength, 1);
                simpleIndexObject.parse(input);
                // The null checks on sampleTable let the first index that parses fill the table,
                // so a later object cannot overwrite it.
                if (simpleIndexObject.list != null && sampleTable.offsets == null && sampleTable.timesUs == null) { // mended: a simple index that failed to parse (truncated file) left list null: NPE
                    sampleTable.offsets = new long[simpleIndexObject.list.size()];
                    sampleTable.timesUs = new long[simpleIndexObject.list.size()];
                    for (int i = 0; i < simpleIndexObject.list.size(); i++) {
                        sampleTable.offsets[i] = simpleIndexObject.list.get(i).packetNumber * (long) pktLen + asfHeaderObject.length + 50L; // mended: int product overflowed past 2 GiB
                        sampleTable.timesUs[i] = i * simpleIndexObject.indexEntryTimeInterval; // mended: the interval is now in µs (was whole seconds)
                    }
                }
                Log.d(TAG, "simpleindex parse success");
            } else if (ASFParser.compareGUID(guid, ASFParser.GUID_Index)) {
                long indexLength = ASFParser.readLong2(input);
                indexObject = new ASFIndexObject(indexLength, 1);
                // Only block 0 is used. Column 0 of each entry is treated as an offset from the
                // first packet, so header length + 50 is added.
                if (indexObject.parse(input) && !indexObject.blocks.isEmpty() && !indexObject.specifiers.isEmpty() && indexObject.blocks.get(0).entries != null && sampleTable.offsets == null && sampleTable.timesUs == null) {
                    sampleTable.offsets = new long[indexObject.blocks.get(0).entries.length];
                    sampleTable.timesUs = new long[indexObject.blocks.get(0).entries.length];


                    for (int i = 0; i < indexObject.blocks.get(0).entries.length; i++) {
                        sampleTable.offsets[i] = indexObject.blocks.get(0).entries[i][0] + asfHeaderObject.length + 50;
                        sampleTable.timesUs[i] = i * indexObject.interval * 1000L; // the index interval is in ms
                    }
                }
                Log.d(TAG, "index parse success");
            }


            // Counted for any GUID, even one that is neither index type.
            num++;
            parseSimpleIndex(input);
        }
    }

    /**
     * Parses one fixed-size data packet and returns 0, or -1 when the input is at or past
     * endPosition or a full pktLen packet would cross it. The running count read tracks the bytes
     * consumed, so the packet tail can be skipped up to pktLen and the next call starts on a
     * packet boundary.
     */
    private int parseData(ExtractorInput input) throws IOException, InterruptedException {

        int ret = -1;
        if (endPosition > 0 && input.getPosition() >= endPosition) {
            return ret;
        }
        if (input.getPosition() + pktLen > endPosition) {
            return ret;
        }
        if (isFirst) {
            isFirst = false;
            if (input.getPosition() == 0) {
                input.skipFully((int) (headLength + 50));
            }
        }

        byte[] data1 = new byte[1];

        ASFPacket packet = new ASFPacket();

        int read = 0;
        input.readFully(data1, 0, 1);   /* read flags */
        // A set top bit means error-correction data is present, with its length in the low 4 bits.
        // E.g. 0x82 skips 2 bytes, giving read = 3 before flag1.
        if (data1[0] < 0) {
            packet.errLen = (data1[0] & 0xf);
            input.skipFully(packet.errLen);
            read = packet.errLen + 1;
            input.readFully(data1, 0, 1);
            packet.flag1 = data1[0];
            read++;
        } else {
            packet.flag1 = data1[0];
            read = 1;
        }

        input.readFully(data1, 0, 1);   /* read flags */
        packet.flag2 = data1[0];
        // In flag1, bits 5-6 give the width of the packet-length field, bits 1-2 the sequence
        // field and bits 3-4 the padding field. E.g. 0x41 gives a 2-byte length, no sequence or
        // padding field, and bit 0 set for multiple payloads.
        packet.pktLen = ASFParser.readVar2(input, varMap[(packet.flag1 >> 5) & 0x3]); /* packet length */
        read += varMap[(packet.flag1 >> 5) & 0x3];
        // Counts the flag2 byte read above.
        read++;
        read += varMap[(packet.flag1 >> 1) & 0x3];
        ASFParser.readVar2(input, varMap[(packet.flag1 >> 1) & 0x3]); /* sequence */

        read += varMap[(packet.flag1 >> 3) & 0x3];
        packet.padding = ASFParser.readVar2(input, varMap[(packet.flag1 >> 3) & 0x3]);    /* padding length */
        packet.timestamp = ASFParser.readInt2(input);
        packet.duration = ASFParser.readShort2(input);
        // 4-byte send time and 2-byte duration.
        read += 4 + 2;

        if (packet.flag1 % 2 == 0) { /* single payload */

            // A packet without its own length falls back to the File Properties packet length;
            // with neither, parsing ends.
            if (0 == packet.pktLen) {
                packet.pktLen = pktLen;
                if (packet.pktLen == 0) {
                    Log.d(TAG, "ERROR parsing ASF Data Object");
                    return ret;
                }
            }
            packet.nPayloads = 1;
            packet.payloads = new Vector<>(packet.nPayloads);

            Payload payload = new Payload();

            input.readFully(data1, 0, 1);  /* read stream_number */
            byte stream_number = data1[0];
            // The low 7 bits are the stream number and the top bit marks a key frame.
            payload.stream = (data1[0] & 0x7f);

            payload.key_frame_bit = getBit(data1[0], 7);
            if (payload.key_frame_bit == 1 && !firstFrameKey && payload.stream == videoNumber) {
                firstFrameKey = true;
            }
            read++;

            // In flag2, bits 4-5 give the width of the media-object-number field, bits 2-3 the
            // offset field and bits 0-1 the replicated-data-length field.
            payload.frame = ASFParser.readVar2(input, varMap[(packet.flag2 >> 4) & 0x3]);
            read += varMap[(packet.flag2 >> 4) & 0x3];

            payload.offset = ASFParser.readVar2(input, varMap[(packet.flag2 >> 2) & 0x3]);
            read += varMap[(packet.flag2 >> 2) & 0x3];

            payload.replicateLen = ASFParser.readVar2(input, varMap[(packet.flag2) & 0x3]); //replicated data length
            read += varMap[(packet.flag2) & 0x3];
            // A replicated length of 1 marks compressed payload data. One byte is read, then the
            // rest of the packet before the padding is skipped without output.
            if (payload.replicateLen == 1) {
                input.readFully(data1, 0, 1);
                read++;
                int bytes2skip = packet.pktLen - read - packet.padding;
                if (bytes2skip > 0) {
                    input.skipFully(bytes2skip);
                    read += bytes2skip;
                }
                payload.subpayloads++;
            } else if (payload.replicateLen >= 8) {

                // Replicated data starts with the 4-byte media object size and its 4-byte
                // presentation time in ms. The payload fills the rest of the packet before the
                // padding, e.g. 3200 - 30 - 100 = 3070.
                payload.frameLen = ASFParser.readInt2(input);
                payload.timestamp = (ASFParser.readInt2(input) - asfFilePropertiesObject.preRoll) * 1000L; // mended: µs in an int overflowed after ~35.8 min
                input.skipFully(payload.replicateLen - 8); // Skip further replicated data
                read += payload.replicateLen;
                payload.length = packet.pktLen - read - packet.padding;
                readMediaData(input, payload);
                read += payload.length;
            }



            packet.payloads.add(payload);
        } else { /* multiple payload */

            // Payload-flags byte: the low 6 bits give the payload count and bits 6-7 give the
            // width of each payload's length field.
            input.readFully(data1, 0, 1);
            read++;
            byte packet_property = data1[0];
            packet.nPayloads = (data1[0] & 0x3f);
            packet.payloads = new Vector<>(packet.nPayloads);

            for (int i = 0; i < packet.nPayloads; i++) {
                Payload payload = new Payload();

                input.readFully(data1, 0, 1);  /* read stream_number */
                read++;
                payload.stream = (data1[0] & 0x7f);

                payload.key_frame_bit = getBit(data1[0], 7);
                if (payload.key_frame_bit == 1 && !firstFrameKey && payload.stream == videoNumber) {
                    firstFrameKey = true;
                }

                payload.frame = ASFParser.readVar2(input, varMap[(packet.flag2 >> 4) & 0x3]);
                read += varMap[(packet.flag2 >> 4) & 0x3];
                payload.offset = ASFParser.readVar2(input, varMap[(packet.flag2 >> 2) & 0x3]);
                read += varMap[(packet.flag2 >> 2) & 0x3];
                payload.replicateLen = ASFParser.readVar2(input, varMap[(packet.flag2) & 0x3]); //replicated data length
                read += varMap[(packet.flag2) & 0x3];
                if (payload.replicateLen >= 8) {
                    payload.frameLen = ASFParser.readInt2(input);
                    payload.timestamp = (ASFParser.readInt2(input)  - asfFilePropertiesObject.preRoll) * 1000L; // mended: as above
                    input.skipFully(payload.replicateLen - 8); // Skip further replicated data
                } else {
                    // With fewer than 8 replicated bytes, frameLen stays 0, so readMediaData only
                    // skips this payload.
                    input.skipFully(payload.replicateLen);
                }

                read += payload.replicateLen;
                payload.length = ASFParser.readVar2(input, varMap[(packet_property >> 6) & 0x3]);
                read += varMap[(packet_property >> 6) & 0x3];

                readMediaData(input, payload);
                read += payload.length;

                packet.payloads.add(payload);
            }
        }


        // When the bytes consumed plus the padding exceed pktLen, only the gap up to pktLen is
        // skipped. Otherwise the padding is skipped, and any remaining shortfall is skipped below.
        // E.g. pktLen 3200, read 3000, padding 100: skip 100 here, then 100 more.
        if (read + packet.padding > pktLen) {
            if (read < pktLen) {
                int byteToSkip = pktLen - read;
                input.skipFully(byteToSkip);
                read += byteToSkip;
            }
        } else {
            input.skipFully(packet.padding);
            read += packet.padding;
        }

        if (read < pktLen) {
            input.skipFully(pktLen - read);
        }

        return 0;
    }

    /**
     * Copies each fragment into the stream's buffer at its offset and emits the frame once offset
     * + length equals frameLen. E.g. with frameLen 5000, fragments (0, 3000) and (3000, 2000)
     * complete it. The buffer is reset whenever frameLen differs from its limit. Payloads of other
     * streams, and fragments that do not fit, are skipped so the input stays aligned.
     */
    private void readMediaData(ExtractorInput input, Payload payload) throws IOException, InterruptedException {
        if (payload.stream == videoNumber) {
            if (payload.frameLen > 0) {
                if (videoparsableByteArray == null) {
                    videoparsableByteArray = new ParsableByteArray(payload.frameLen);
                } else if (videoparsableByteArray != null && payload.frameLen != videoparsableByteArray.limit()) {
                    videoparsableByteArray.reset(payload.frameLen);
                }
            }
            if (videoparsableByteArray != null && payload.frameLen > 0 && fitsInFrame(payload)) {
                if (payload.offset == 0) {
                    input.readFully(videoparsableByteArray.data, 0, payload.length);
                } else {
                    input.readFully(videoparsableByteArray.data, payload.offset, payload.length);
                }


                // Video is emitted only after a key frame has been seen and only when its
                // preroll-adjusted timestamp is non-negative.
                if (firstFrameKey && payload.timestamp >= 0 && (payload.length + payload.offset) == payload.frameLen) {
                    videoparsableByteArray.setPosition(0);
                    wmvVideoTagPayloadReader.addVideoData(videoparsableByteArray, payload.timestamp, payload.key_frame_bit);
                }
            } else {
                input.skipFully(payload.length);
            }
        } else if (payload.stream == audioNumber) {
            if (payload.frameLen > 0) {
                if (audioparsableByteArray == null) {
                    audioparsableByteArray = new ParsableByteArray(payload.frameLen);
                } else if (audioparsableByteArray != null && payload.frameLen != audioparsableByteArray.limit()) {
                    audioparsableByteArray.reset(payload.frameLen);
                }
            }
            if (audioparsableByteArray != null && payload.frameLen > 0 && fitsInFrame(payload)) {
                if (payload.offset == 0) {
                    input.readFully(audioparsableByteArray.data, 0, payload.length);
                } else {
                    input.readFully(audioparsableByteArray.data, payload.offset, payload.length);
                }
                if ((payload.length + payload.offset) == payload.frameLen) {
                    audioparsableByteArray.setPosition(0);
                    // Audio passes the media object number along with the timestamp.
                    wmvAudioTagPayloadReader.addAudioData(audioparsableByteArray, payload.frame, payload.timestamp);
                }
            } else {
                input.skipFully(payload.length);
            }
        } else {
            input.skipFully(payload.length);
        }
    }

    /**
     * Written as a subtraction so offset + length cannot overflow an int. E.g. offset 3000, length
     * 2000, frameLen 5000 fits.
     */
    private static boolean fitsInFrame(Payload payload) {
        return payload.offset >= 0 && payload.length >= 0
                && payload.length <= payload.frameLen - payload.offset;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        if (sampleTable == null || sampleTable.timesUs == null || sampleTable.offsets == null) {
            isFirst = true;
            return new SeekPoints(new SeekPoint(0, 0));
        }

        long[] timesUs = sampleTable.timesUs;
        int length = timesUs.length;
        chunkIndex = getChunkIndex(timeUs);

        SeekPoint firstSeekPoint = new SeekPoint(sampleTable.timesUs[chunkIndex], sampleTable.offsets[chunkIndex]);
        if (firstSeekPoint.timeUs < timeUs && chunkIndex != length - 1) {
            SeekPoint secondSeekPoint = new SeekPoint(sampleTable.timesUs[chunkIndex + 1], sampleTable.offsets[chunkIndex + 1]);
            return new SeekPoints(firstSeekPoint, secondSeekPoint);
        } else {
            return new SeekPoints(firstSeekPoint);
        }
    }

    /**
     * Header fields of one data packet as parseData reads them.
     */
    public class ASFPacket {
        public int errLen;
        public byte flag1;
        public byte flag2;
        public int pktLen;
        public int padding;
        public int timestamp;
        public short duration;
        public int nPayloads;
        public Vector<Payload> payloads;

    }

    /**
     * One payload: frame is the media object number, offset its position in that object, frameLen
     * the object's full size, length the bytes carried in this packet, and timestamp in µs.
     */
    public class Payload {
        public int stream;
        public int key_frame_bit;
        public int frame;
        public int offset;
        public int replicateLen;
        public int frameLen;
        public long timestamp;
        public int length;
        public int subpayloads;

        public Payload() {

        }


    }
}
