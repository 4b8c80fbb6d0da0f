/*
 * Walks the ASF data object using only peek reads. It skips 16 bytes, reads an 8-byte packet count
 * and a 2-byte field, then parses at most one packet into `ASFPacket` and `Payload` records before
 * skipping the rest of the body. Field widths come from `varMap`, indexed by 2-bit codes taken
 * from the packet's flag bytes. `dump` prints the parsed packet and the declared count.
 */
package com.google.android.exoplayer2.extractor.wmv;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;
import java.util.Vector;

public class ASFDataObject extends ASFObject {
    public static final int MAX_PACKETS_DUMP = 1;
    public static final int MAX_PAYLOADS_DUMP = 5;
    /**
     * Its capacity caps parsing: 1 when the declared count exceeds one, otherwise the count
     * itself, which may be 0.
     */
    public Vector<ASFPacket> packets;
    /**
     * Fallback packet length from the constructor, used when a packet's own length field reads 0.
     */
    public int pktLen;
    public long nPackets = 0;

    /**
     * Header fields of one data packet: error data length, two flag bytes, packet length, padding,
     * timestamp and its payload descriptors.
     */
    public class ASFPacket {
        public int errLen;
        public byte flag1;
        public byte flag2;
        public int nPayloads;
        public int padding;
        public Vector<Payload> payloads;
        public int pktLen;
        public int timestamp;
    }

    /**
     * One payload's stream number, frame, offset, replicated-data length, data length, and for
     * multi-payload packets the frame length and timestamp.
     */
    public class Payload {
        public int frame;
        public int frameLen;
        public int length;
        public int offset;
        public int replicateLen;
        public int stream;
        public int subpayloads;
        public int timestamp;
    }

    public ASFDataObject(long length, int level, int pktLen) {
        super("Data", length, level);
        this.pktLen = pktLen;
    }

    @Override
    public boolean parse(ExtractorInput input) throws IOException, InterruptedException {
        long blen = this.length - 24;
        input.advancePeekPosition(16);
        this.nPackets = ASFParser.readLong(input);
        // Subtracts the 16 skipped bytes and the 8-byte count; the 2-byte field is removed next.
        long blen2 = (blen - 16) - 8;
        int k = 0;
        if (this.nPackets > 1) {
            this.packets = new Vector<>(1);
        } else {
            this.packets = new Vector<>((int) Math.max(this.nPackets, 0L));
        }
        ASFParser.readShort(input);
        // Counts body bytes not yet consumed. For example, a length of 10,050 gives 10,026, then
        // 10,002, then 10,000. After a packet of 3,200 bytes including padding, the final skip is
        // 6,800.
        long remaining = blen2 - 2;
        while (true) {
            Vector<ASFPacket> vector = this.packets;
            if (k >= vector.capacity()) {
                break;
            }
            ASFPacket pkt = new ASFPacket();
            byte tmp = ASFParser.readbyte(input);
            // Number of packet bytes read so far
            int extracted;
            // A negative byte has its high bit set. Its low 4 bits give an error-data length that
            // is skipped before the real flags byte. For example, 0x82 gives `errLen` 2, and
            // `extracted` becomes 4.
            if (tmp < 0) {
                pkt.errLen = tmp & 15;
                input.advancePeekPosition(pkt.errLen);
                pkt.flag1 = ASFParser.readbyte(input);
                extracted = pkt.errLen + 1 + 1;
            } else {
                pkt.flag1 = tmp;
                extracted = 1;
            }
            pkt.flag2 = ASFParser.readbyte(input);
            // Bits 5-6 of `flag1` choose the packet-length width, and the extra 1 counts the
            // `flag2` byte already read.
            pkt.pktLen = ASFParser.readVar(input, this.varMap[(pkt.flag1 >> 5) & 3]);
            extracted += 1 + this.varMap[(pkt.flag1 >> 5) & 3];
            // Bits 1-2 of `flag1` choose the width of a field that is read and discarded.
            ASFParser.readVar(input, this.varMap[(pkt.flag1 >> 1) & 3]);
            extracted += this.varMap[(pkt.flag1 >> 1) & 3];
            pkt.padding = ASFParser.readVar(input, this.varMap[(pkt.flag1 >> 3) & 3]);
            extracted += this.varMap[(pkt.flag1 >> 3) & 3];
            pkt.timestamp = ASFParser.readInt(input);
            input.advancePeekPosition(2);
            // The 4-byte timestamp plus the 2 skipped bytes.
            extracted += 4 + 2;
            // Low bit of `flag1` clear means a single payload filling the packet; set means a
            // payload-flags byte and several payloads follow.
            if (pkt.flag1 % 2 == 0) {
                int pktlen = pkt.pktLen == 0 ? this.pktLen : pkt.pktLen;
                // With no packet length from either source, the payload size cannot be derived, so
                // parsing fails.
                if (pktlen == 0) {
                    System.out.println("ERROR parsing ASF Data Object");
                    return false;
                }
                pkt.nPayloads = 1;
                pkt.payloads = new Vector<>(pkt.nPayloads);
                Payload payload = new Payload();
                payload.stream = ASFParser.readbyte(input) & Byte.MAX_VALUE;
                extracted++;
                // Bits 4-5, 2-3 and 0-1 of `flag2` choose the widths of the frame, offset and
                // replicated-length fields.
                payload.frame = ASFParser.readVar(input, this.varMap[(pkt.flag2 >> 4) & 3]);
                extracted += this.varMap[(pkt.flag2 >> 4) & 3];
                payload.offset = ASFParser.readVar(input, this.varMap[(pkt.flag2 >> 2) & 3]);
                extracted += this.varMap[(pkt.flag2 >> 2) & 3];
                payload.replicateLen = ASFParser.readVar(input, this.varMap[pkt.flag2 & 3]);
                extracted += this.varMap[pkt.flag2 & 3];
                // A replicated length of 1 means sub-payloads: one byte is skipped, then
                // length-prefixed chunks are skipped until the payload space is used up. For
                // example, `psize` 70 with chunks of 30 and 40 gives 2 subpayloads. A zero length
                // would never shrink `psize`, so it fails.
                if (payload.replicateLen == 1) {
                    ASFParser.readbyte(input);
                    extracted++;
                    int psize = pktlen - extracted - pkt.padding;
                    while (psize > 0) {
                        int subLen = ASFParser.readbyte(input) & 0xFF;
                        extracted++;
                        if (subLen == 0) {
                            System.out.println("ERROR parsing ASF Data Object");
                            return false;
                        }
                        input.advancePeekPosition(subLen);
                        extracted += subLen;
                        psize -= subLen;
                        payload.subpayloads++;
                    }
                } else {
                    input.advancePeekPosition(payload.replicateLen);
                    extracted += payload.replicateLen;
                    // Everything between the headers and the padding is payload data. For example,
                    // `pktlen` 3,200, `extracted` 40 and padding 100 leave 3,060 bytes.
                    int rest = pktlen - extracted - pkt.padding;
                    if (payload.replicateLen < 0 || rest < 0) {
                        System.out.println("ERROR parsing ASF Data Object");
                        return false;
                    }
                    input.advancePeekPosition(rest);
                    extracted += rest;
                }
                pkt.payloads.add(payload);
            } else {
                byte payloadFlags = ASFParser.readbyte(input);
                extracted++;
                // The low 6 bits give the payload count, and bits 6-7 later choose the width of
                // each payload's length field.
                pkt.nPayloads = payloadFlags & 63;
                pkt.payloads = new Vector<>(pkt.nPayloads);
                for (int p = 0; p < pkt.nPayloads; p++) {
                    Payload payload2 = new Payload();
                    payload2.stream = ASFParser.readbyte(input) & Byte.MAX_VALUE;
                    extracted++;
                    payload2.frame = ASFParser.readVar(input, this.varMap[(pkt.flag2 >> 4) & 3]);
                    extracted += this.varMap[(pkt.flag2 >> 4) & 3];
                    payload2.offset = ASFParser.readVar(input, this.varMap[(pkt.flag2 >> 2) & 3]);
                    extracted += this.varMap[(pkt.flag2 >> 2) & 3];
                    payload2.replicateLen = ASFParser.readVar(input, this.varMap[pkt.flag2 & 3]);
                    extracted += this.varMap[pkt.flag2 & 3];
                    // With at least 8 bytes of replicated data, the first 4 hold the frame length
                    // and the next 4 the timestamp; the rest is skipped.
                    if (payload2.replicateLen >= 8) {
                        payload2.frameLen = ASFParser.readInt(input);
                        payload2.timestamp = ASFParser.readInt(input);
                        input.advancePeekPosition(payload2.replicateLen - 8);
                    } else {
                        input.advancePeekPosition(payload2.replicateLen);
                    }
                    extracted += payload2.replicateLen;
                    payload2.length = ASFParser.readVar(input, this.varMap[(payloadFlags >> 6) & 3]);
                    extracted += this.varMap[(payloadFlags >> 6) & 3];
                    if (payload2.replicateLen < 0 || payload2.length < 0) {
                        System.out.println("ERROR parsing ASF Data Object");
                        return false;
                    }
                    input.advancePeekPosition(payload2.length);
                    extracted += payload2.length;
                    pkt.payloads.add(payload2);
                }
            }
            // Padding follows the payloads, and the whole packet, padding included, is deducted
            // from `remaining`.
            input.advancePeekPosition(pkt.padding);
            remaining -= (long) (extracted + pkt.padding);
            this.packets.add(pkt);
            k++;
        }
        // Skips the rest of the body, including every packet beyond the one parsed, so the peek
        // position ends at the object's end.
        input.advancePeekPosition((int) remaining);
        return true;
    }

    @Override
    public void dump() {
        super.dump();
        for (int i = 0; i < this.packets.size(); i++) {
            ASFPacket pkt = this.packets.get(i);
            for (int k = 0; k < this.level; k++) {
                System.out.print("\t");
            }
            System.out.print("{ ");
            if (pkt.errLen != 0) {
                System.out.print("[ERR DATA + " + pkt.errLen + "B]");
            }
            System.out.print("[PACKET DATA + " + pkt.pktLen + "B Timestamp=" + pkt.timestamp + " ");
            System.out.print("Payloads: ");
            for (int k2 = 0; k2 < 4 && k2 < pkt.payloads.size(); k2++) {
                Payload payload = pkt.payloads.get(k2);
                System.out.print("{S:" + payload.stream + ",F:" + payload.frame + ",L:" + payload.length + "/" + payload.frameLen + ",O:" + payload.offset + ",T:" + payload.timestamp + ",Subs:" + payload.subpayloads + "}");
            }
            if (pkt.payloads.size() > 4) {
                System.out.print(" ......");
                Payload payload2 = pkt.payloads.get(pkt.payloads.size() - 1);
                System.out.print("{S:" + payload2.stream + ",F:" + payload2.frame + ",L:" + payload2.length + "/" + payload2.frameLen + ",O:" + payload2.offset + ",T:" + payload2.timestamp + ",Subs:" + payload2.subpayloads + "}");
            }
            System.out.print("]");
            if (pkt.padding != 0) {
                System.out.print("[PADDING + " + pkt.padding + "B]");
            }
            System.out.println(" }");
        }
        if (this.nPackets > 1) {
            for (int k3 = 0; k3 < this.level; k3++) {
                System.out.print("\t");
            }
            System.out.println("{ ...... }");
        }
        for (int k4 = 0; k4 < this.level; k4++) {
            System.out.print("\t");
        }
        System.out.println("{ " + this.nPackets + " packets contained. }");
    }
}
