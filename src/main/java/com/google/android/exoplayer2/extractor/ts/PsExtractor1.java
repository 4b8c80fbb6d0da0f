/*
 * Demultiplexes an MPEG program stream. When the input length is known, `read` first lets
 * `PsDurationReader` scan for the duration and returns its result. It then publishes a seek map
 * once, and after that handles one start code per call. Pack and system headers are skipped, and
 * PES packets are routed by stream id to a `PesReader` created on first sight for AC-3, MPEG audio
 * or MPEG video. Each `PesReader` strips the PES header and passes PTS values, mapped through the
 * shared `TimestampAdjuster`, to its elementary stream reader. `seek` resets that adjuster, hands
 * the target to the binary-search seeker and restarts every reader at a time estimated from the
 * byte position and the file length recorded by `sniff`.
 */
package com.google.android.exoplayer2.extractor.ts;

import android.util.SparseArray;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.metadata.KeyFrameMetadata;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableBitArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.EOFException;
import java.io.IOException;

public final class PsExtractor1 implements Extractor {
    public static final int AUDIO_STREAM = 192;
    /**
     * Masking with 224 (0xE0) and comparing with 192 (0xC0) accepts stream ids 192 to 223 as MPEG
     * audio. `VIDEO_STREAM_MASK` 240 (0xF0) with 224 (0xE0) accepts 224 to 239 as video.
     */
    public static final int AUDIO_STREAM_MASK = 224;
    public static final ExtractorsFactory FACTORY =
        () -> new Extractor[]{ new PsExtractor1()};
    /**
     * Track discovery stops once the read position passes 1 MiB, unless both an audio and a video
     * track have already been created.
     */
    public static final long MAX_SEARCH_LENGTH = 1048576L;
    /**
     * Once both audio and video exist, discovery stops 8192 bytes after the position where the
     * last track reader was created.
     */
    public static final long MAX_SEARCH_LENGTH_AFTER_AUDIO_AND_VIDEO_FOUND = 8192L;
    public static final int MAX_STREAM_ID_PLUS_ONE = 256;
    public static final int MPEG_PROGRAM_END_CODE = 441;
    public static final int PACKET_START_CODE_PREFIX = 1;
    public static final int PACK_START_CODE = 442;
    public static final int PRIVATE_STREAM_1 = 189;
    public static final int SYSTEM_HEADER_START_CODE = 443;
    public static final int VIDEO_STREAM = 224;
    public static final int VIDEO_STREAM_MASK = 240;
    /**
     * Holds the last result of `readDuration`, which `read` returns directly as its own result
     * code.
     */
    public int duration;
    /**
     * Set by `sniff` and used as the denominator in `PesReader.seek`, so `sniff` must run before a
     * seek gives a meaningful time.
     */
    public long fileLength;
    /**
     * Once true, no new stream readers are created and `endTracks` is not called again.
     */
    public boolean foundAllTracks;
    public boolean foundAudioTrack;
    public boolean foundVideoTrack;
    public boolean hasOutputSeekMap;
    /**
     * Input position at which the most recent audio or video reader was created; the 8192-byte
     * discovery limit counts from here.
     */
    public long lastTrackPosition;
    public ExtractorOutput output;
    public final PsDurationReader durationReader;
    /**
     * Stays null when the duration is unknown, so seeking then falls back to the per-reader time
     * estimate alone.
     */
    public PsBinarySearchSeeker psBinarySearchSeeker;
    /**
     * Reused for 4-byte start codes, 2-byte length fields and whole PES payloads; `reset` enlarges
     * it when a payload exceeds its capacity.
     */
    public final ParsableByteArray psPacketBuffer;
    public final SparseArray<PesReader> psPayloadReaders;
    /**
     * Shared by every `PesReader` so that all streams map timestamps against the same offset.
     */
    public final TimestampAdjuster timestampAdjuster;

    public PsExtractor1() {
        // With a first sample timestamp of 0, the first adjusted timestamp becomes time zero.
        this(new TimestampAdjuster(0L));
    }

    public PsExtractor1(TimestampAdjuster timestampAdjuster) {
        this.timestampAdjuster = timestampAdjuster;
        this.psPacketBuffer = new ParsableByteArray(4096);
        this.psPayloadReaders = new SparseArray<>();
        this.durationReader = new PsDurationReader();
    }

    /**
     * Runs its body only on the first call. A known duration yields a binary-search seek map over
     * the whole input; `C.TIME_UNSET` (-9223372036854775807L) yields an unseekable map carrying
     * that unset duration.
     */
    private void maybeOutputSeekMap(long inputLength) {
        if (!this.hasOutputSeekMap) {
            this.hasOutputSeekMap = true;
            if (this.durationReader.getDurationUs() != -9223372036854775807L) {
                this.psBinarySearchSeeker = new PsBinarySearchSeeker(this.durationReader.getScrTimestampAdjuster(), this.durationReader.getDurationUs(), inputLength);
                this.output.seekMap(this.psBinarySearchSeeker.getSeekMap());
                return;
            }
            this.output.seekMap(new SeekMap.Unseekable(this.durationReader.getDurationUs()));
        }
    }

    @Override
    public boolean isEncrypt() {
        return Extractor.super.isEncrypt();
    }

    @Override
    public KeyFrameMetadata getMetadata() {
        return Extractor.super.getMetadata();
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException, InterruptedException {
        long bytesLeft = -1;
        ElementaryStreamReader pesPayloadReader;
        long maxSearchPosition;

        long inputLength = input.getLength();
        // The duration scan only runs for inputs of known length, and its result is returned
        // straight away so it can redirect reading to other positions.
        if (inputLength != -1 && !this.durationReader.isDurationReadFinished()) {
            this.duration = this.durationReader.readDuration(input, seekPosition, 1);
            return this.duration;
        }
        maybeOutputSeekMap(inputLength);
        // A pending binary-search seek takes priority over normal parsing until it completes.
        if (this.psBinarySearchSeeker != null && this.psBinarySearchSeeker.isSeeking()) {
            return this.psBinarySearchSeeker.handlePendingSeek(input, seekPosition, null);
        }
        // Discards earlier peeks so the 4-byte peek below starts exactly at the read position.
        input.resetPeekPosition();
        if (inputLength != -1) {
            bytesLeft = inputLength - input.getPeekPosition();
        }
        // Fewer than 4 bytes left cannot hold a start code, so extraction ends.
        if (bytesLeft != -1 && bytesLeft < 4) {
            return -1;
        }
        try {
            input.peekFully(this.psPacketBuffer.data, 0, 4);
        } catch (EOFException e) {
            return -1;
        }
        this.psPacketBuffer.setPosition(0);
        // Reads the four peeked bytes as a big-endian code; for example, bytes 00 00 01 BA give
        // 442.
        int nextStartCode = this.psPacketBuffer.readInt();
        // 441 is `MPEG_PROGRAM_END_CODE` (0x000001B9).
        if (nextStartCode == 441) {
            return -1;
        }
        // Masking with -256 (0xFFFFFF00) and shifting by 8 leaves 1 only when the first three
        // bytes are 00 00 01. For 0x000001E0 this gives 0x100 >> 8 = 1. Only then are the four
        // code bytes consumed.
        if ((-256 & nextStartCode) >> 8 == 1) {
            input.skipFully(4);
        }
        if (nextStartCode == 442) {
            // The 4-byte pack start code is already consumed, so 8 more bytes of the pack header
            // are skipped.
            input.skipFully(8);
            return 0;
        } else if (nextStartCode == 443) {
            // A system header carries a 2-byte big-endian length, and the header body of that many
            // bytes is skipped.
            input.readFully(this.psPacketBuffer.data, 0, 2);
            this.psPacketBuffer.setPosition(0);
            input.skipFully(this.psPacketBuffer.readUnsignedShort());
            return 0;
        } else if ((-256 & nextStartCode) >> 8 != 1) {
            // Nothing was consumed for a non-prefixed code, so advancing one byte slides the
            // 4-byte window forward to resynchronise.
            input.skipFully(1);
            return 0;
        } else {
            // The low byte of a prefixed code is the stream id, from 0 to 255.
            int streamId = nextStartCode & 255;
            PesReader payloadReader = this.psPayloadReaders.get(streamId);
            if (!this.foundAllTracks) {
                if (payloadReader == null) {
                    // 189 is private stream 1, which is always given an AC-3 reader.
                    if (streamId == 189) {
                        pesPayloadReader = new Ac3ReaderPs1(this.durationReader.getDurationUs());
                        this.foundAudioTrack = true;
                        this.lastTrackPosition = input.getPosition();
                    } else if ((streamId & 224) == 192) {
                        pesPayloadReader = new MpegAudioReaderPS1(this.durationReader.getDurationUs());
                        this.foundAudioTrack = true;
                        this.lastTrackPosition = input.getPosition();
                    } else if ((streamId & 240) == 224) {
                        pesPayloadReader = new H262ReaderPs1(this.durationReader.getDurationUs());
                        this.foundVideoTrack = true;
                        this.lastTrackPosition = input.getPosition();
                    } else {
                        pesPayloadReader = null;
                    }
                    if (pesPayloadReader != null) {
                        // Track ids come from the stream id, with 256 as the id range, so each
                        // stream id gets its own track.
                        pesPayloadReader.createTracks(this.output, new TsPayloadReader.TrackIdGenerator(streamId, 256));
                        payloadReader = new PesReader(pesPayloadReader, this.timestampAdjuster);
                        this.psPayloadReaders.put(streamId, payloadReader);
                    }
                }
                if (this.foundAudioTrack && this.foundVideoTrack) {
                    // For example, a last track created at 50,000 stops discovery once the
                    // position exceeds 58,192.
                    maxSearchPosition = this.lastTrackPosition + 8192;
                } else {
                    maxSearchPosition = MAX_SEARCH_LENGTH;
                }
                // After this, packets from stream ids without a reader are skipped for the rest of
                // the stream.
                if (input.getPosition() > maxSearchPosition) {
                    this.foundAllTracks = true;
                    this.output.endTracks();
                }
            }
            input.readFully(this.psPacketBuffer.data, 0, 2);
            this.psPacketBuffer.setPosition(0);
            // The 2-byte field after the stream id gives the number of bytes that follow in this
            // PES packet.
            int pesPayloadSize = this.psPacketBuffer.readUnsignedShort();
            if (payloadReader == null) {
                input.skipFully(pesPayloadSize);
            } else {
                // `reset` sets the limit to the payload size and reallocates if needed, so
                // `consume` sees exactly this packet.
                this.psPacketBuffer.reset(pesPayloadSize);
                input.readFully(this.psPacketBuffer.data, 0, pesPayloadSize);
                this.psPacketBuffer.setPosition(0);
                payloadReader.consume(this.psPacketBuffer);
                // Restores the full limit so the next 2- and 4-byte reads into the same buffer are
                // not cut short.
                this.psPacketBuffer.setLimit(this.psPacketBuffer.capacity());
            }
            return 0;
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        // The adjuster is rebased when its offset was never set, or when its first sample
        // timestamp is nonzero and differs from the seek time. Setting it to `timeUs` makes the
        // next PTS map to the seek time.
        if (this.timestampAdjuster.getTimestampOffsetUs() == -9223372036854775807L || (this.timestampAdjuster.getFirstSampleTimestampUs() != 0 && this.timestampAdjuster.getFirstSampleTimestampUs() != timeUs)) {
            this.timestampAdjuster.reset();
            this.timestampAdjuster.setFirstSampleTimestampUs(timeUs);
        }
        if (this.psBinarySearchSeeker != null) {
            this.psBinarySearchSeeker.setSeekTargetUs(timeUs);
        }
        // Every stream reader is reset and restarted at a time estimated from the byte position.
        for (int i = 0; i < this.psPayloadReaders.size(); i++) {
            this.psPayloadReaders.valueAt(i).seek(position);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        this.fileLength = input.getLength();
        byte[] data = new byte[12];
        input.peekFully(data, 0, 12);
        if (PACK_START_CODE != ((data[0] & 255) << 24) + ((data[1] & 255) << 16) + ((data[2] & 255) << 8) + (data[3] & 255)) {
            return false;
        }
        Log.e("PsExtractor1", "MPEG-1 PS");
        return true;
    }

    /**
     * Handles one stream id: it reads the timestamp flags and bytes at the start of each PES
     * payload, then passes the remaining bytes to the elementary stream reader as one packet.
     */
    public final class PesReader {
        public static final int PES_SCRATCH_SIZE = 64;
        public long dtsTimeUs;
        public final ElementaryStreamReader pesPayloadReader;
        public final ParsableBitArray pesScratch;
        public final TimestampAdjuster timestampAdjuster;
        /**
         * Adjusted PTS of the current packet in microseconds, or `C.TIME_UNSET` when the packet
         * had none.
         */
        public long timeUs;

        public PesReader(ElementaryStreamReader pesPayloadReader, TimestampAdjuster timestampAdjuster) {
            this.pesPayloadReader = pesPayloadReader;
            this.timestampAdjuster = timestampAdjuster;
            this.pesScratch = new ParsableBitArray(new byte[64]);
        }

        /**
         * The buffer starts just after the PES length field. A first-byte top nibble of 4 or more
         * (bits 0..3 counted from the most significant bit) skips two bytes, and the flag bits
         * then come from byte 2. For example, 0x21 (00100001) has nibble 2, and its bits 2..3 are
         * "10" = 2, meaning PTS only; 0x31 gives "11" = 3, meaning PTS and DTS.
         */
        public void consume(ParsableByteArray data) throws ParserException {
            int flag2;
            boolean containsPts;
            boolean containsDts;
            Integer num = getBitByByte(data.data[0], 0, 3);
            if (num.intValue() >= 4) {
                data.skipBytes(2);
                flag2 = getBitByByte(data.data[2], 2, 3).intValue();
            } else {
                flag2 = getBitByByte(data.data[0], 2, 3).intValue();
            }
            if (flag2 == 3) {
                containsDts = true;
                containsPts = true;
            } else if (flag2 == 2) {
                containsPts = true;
                containsDts = false;
            } else {
                containsPts = false;
                containsDts = false;
            }
            // Consumes 10 bytes for PTS plus DTS and 5 for PTS alone. Otherwise it consumes 1
            // byte, since `containsDts` is only ever set together with `containsPts`.
            if (containsPts && containsDts) {
                data.readBytes(this.pesScratch.data, 0, 10);
            } else if (!containsPts || containsDts) {
                data.readBytes(this.pesScratch.data, 0, 1);
            } else {
                data.readBytes(this.pesScratch.data, 0, 5);
            }
            this.pesScratch.setPosition(0);
            parseHeaderExtension(containsPts, containsDts);
            this.pesPayloadReader.packetStarted(this.timeUs, 4);
            this.pesPayloadReader.consume(data);
            this.pesPayloadReader.packetFinished();
        }

        /**
         * `read` marks a PTS and `flag` a DTS in the scratch bytes. Each 33-bit value is rebuilt
         * from 3, 15 and 15 bits, skipping the 4-bit prefix and the single marker bits. For
         * example, 1, 0 and 90000 give (1 << 30) + 90000 ticks. `adjustTsTimestamp` converts these
         * 90 kHz ticks to microseconds and applies the shared offset.
         */
        private void parseHeaderExtension(boolean read, boolean flag) {
            long dtsBytes = 0;
            long ptsBytes = 0;
            this.timeUs = 0;
            this.dtsTimeUs = 0;
            if (read) {
                this.pesScratch.skipBits(4);
                long ptsBytes2 = ((long) this.pesScratch.readBits(3)) << 30;
                this.pesScratch.skipBits(1);
                long ptsBytes3 = ptsBytes2 + (((long) this.pesScratch.readBits(15)) << 15);
                this.pesScratch.skipBits(1);
                ptsBytes = ptsBytes3 + ((long) this.pesScratch.readBits(15));
                this.pesScratch.skipBits(1);
                if (flag) {
                    this.pesScratch.skipBits(4);
                    long dtsBytes2 = ((long) this.pesScratch.readBits(3)) << 30;
                    this.pesScratch.skipBits(1);
                    long dtsBytes3 = dtsBytes2 + (((long) this.pesScratch.readBits(15)) << 15);
                    this.pesScratch.skipBits(1);
                    dtsBytes = dtsBytes3 + ((long) this.pesScratch.readBits(15));
                    this.pesScratch.skipBits(1);
                }
            }
            this.dtsTimeUs = flag ? this.timestampAdjuster.adjustTsTimestamp(dtsBytes) : 0; // mended: an absent DTS (0) fixed the adjuster's offset, so samples kept their absolute PTS
            this.timeUs = read ? this.timestampAdjuster.adjustTsTimestamp(ptsBytes) : C.TIME_UNSET; // a packet without a PTS continues the access unit before it
        }

        /**
         * Returns the unsigned byte as exactly 8 binary digits with leading zeros; for example, 5
         * gives "00000101". Index 0 is the most significant bit.
         */
        public String byteToBin(byte b) {
            String s = Integer.toBinaryString(b & 255);
            if (s.length() < 8) {
                s = "00000000".substring(0, 8 - s.length()) + s;
            }
            return s;
        }

        /**
         * Returns the single bit at `index`, counted from the most significant bit, or null for an
         * index of 8 or more.
         */
        public Integer getBitByByte(byte b, int index) {
            if (index >= 8) {
                return null;
            }
            return Integer.parseInt(String.valueOf(byteToBin(b).charAt(index)));
        }

        /**
         * Reads bits `start` through `end` inclusive as an unsigned number; for example, 0x31 with
         * 2 and 3 gives "11" = 3. It returns null when the range is empty or out of bounds.
         */
        public Integer getBitByByte(byte b, int start, int end) {
            if (start >= 8 || end >= 8 || start >= end) {
                return null;
            }
            return Integer.parseInt(byteToBin(b).substring(start, end + 1), 2);
        }

        /**
         * `total` is a byte position. For example, 5,000,000 bytes into a 10,000,000-byte file
         * lasting 60,000,000 us restarts the reader at 30,000,000 us.
         */
        public void seek(long total) {
            this.pesPayloadReader.seek();
            // Estimates the time from the position's share of the file length.
            this.pesPayloadReader.packetStarted((long) (((1.0d * ((double) total)) / ((double) PsExtractor1.this.fileLength)) * ((double) PsExtractor1.this.durationReader.getDurationUs())), 4);
        }
    }
}
