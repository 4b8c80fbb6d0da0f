/*
 * Works as a three-state machine driven by read. The first call parses every header up to the movi
 * list, making one track and payload reader per audio or video stream as its strf arrives, then
 * ends the tracks with an unseekable seek map. Each later call reads one chunk, routes it by the
 * stream number in its id to that stream's reader with a timestamp from the stream's running unit
 * count, and skips chunks with no reader. Reading stops at the end of movi, at an idx1 chunk or at
 * the end of input. seek resets every reader and, at position 0, drops all streams so the headers
 * are parsed again.
 */
package com.google.android.exoplayer2.extractor.avi;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads AVI (RIFF) files: the hdrl list gives the main header and one strh/strf pair per stream,
 * each stream gets a track and a payload reader, then the chunks of the movi list are handed to
 * their stream's reader as samples, timed by the stream's scale/rate.
 */
public final class AviExtractor implements Extractor {

    /**
     * Each call builds a new extractor.
     */
    public static final ExtractorsFactory FACTORY = new ExtractorsFactory() {
        @Override
        public Extractor[] createExtractors() {
            return new Extractor[]{new AviExtractor()};
        }
    };

    private static final int RIFF = 0x46464952; // "RIFF" little endian
    private static final int AVI_ = 0x20495641; // "AVI "
    private static final int LIST = 0x5453494c; // "LIST"
    private static final int HDRL = 0x6c726468; // "hdrl"
    private static final int STRL = 0x6c727473; // "strl"
    private static final int MOVI = 0x69766f6d; // "movi"
    private static final int AVIH = 0x68697661; // "avih"
    private static final int STRH = 0x68727473; // "strh"
    private static final int STRF = 0x66727473; // "strf"
    private static final int IDX1 = 0x31786469; // "idx1"

    /**
     * HEADER until readHeaders reaches movi, then MOVI while chunks are read; END after idx1 or
     * the end of movi.
     */
    private static final int STATE_HEADER = 0;
    private static final int STATE_MOVI = 1;
    private static final int STATE_END = 2;

    /**
     * Set by init; stream formats parsed before it are given no track.
     */
    public ExtractorOutput output;
    public AviMainHeader mainHeader;
    public final List<StreamInfo> streams = new ArrayList<>();
    public int state = STATE_HEADER;
    /**
     * Absolute input position where the movi list ends; LENGTH_UNSET until readHeaders finds movi.
     */
    public long moviEnd = C.LENGTH_UNSET;

    /**
     * One stream: its header, its reader and how many time units its chunks have held (one a
     * chunk, or size / sampleSize for fixed-size samples such as PCM or constant-rate MP3).
     */
    public static final class StreamInfo {
        public AviStreamHeader header;
        public PayloadReader reader;
        /**
         * Units handed to the reader so far; the next chunk's time comes from it.
         */
        public long chunkCount;
        /**
         * Bytes per unit from strh, or 0 when each chunk counts as one unit.
         */
        public int sampleSize;

        public long timeUs(long index) {
            // A missing header or a zero rate gives time 0 instead of dividing by zero.
            if (header == null || header.rate == 0) {
                return 0;
            }
            // Units times scale/rate gives seconds: with scale 1, rate 25 and startTime 0, index
            // 50 gives 50 × 1 × 1000000 / 25 = 2000000 us. Casting scale to long keeps the product
            // in 64 bits.
            return (header.startTime + index) * (long) header.scale * 1000000L / header.rate;
        }
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        // Only peeks, so the input position is unchanged; the three ints are the RIFF id, the
        // ignored file size and the form type.
        ParsableByteArray scratch = new ParsableByteArray(12);
        input.peekFully(scratch.data, 0, 12);
        int riff = scratch.readLittleEndianInt();
        scratch.readLittleEndianInt();
        int type = scratch.readLittleEndianInt();
        return riff == RIFF && type == AVI_;
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException, InterruptedException {
        // The whole header pass runs in this one call; chunks start on the next.
        if (state == STATE_HEADER) {
            readHeaders(input);
            return RESULT_CONTINUE;
        }
        // Once the position reaches the end of movi, whatever follows it is never read.
        if (state == STATE_END || (moviEnd != C.LENGTH_UNSET && input.getPosition() >= moviEnd)) {
            state = STATE_END;
            return RESULT_END_OF_INPUT;
        }
        ParsableByteArray chunkHeader = new ParsableByteArray(8);
        // Returns false only when the input ends cleanly before a chunk header.
        if (!input.readFully(chunkHeader.data, 0, 8, true)) {
            return RESULT_END_OF_INPUT;
        }
        int id = chunkHeader.readLittleEndianInt();
        int size = chunkHeader.readLittleEndianInt();
        if (id == LIST) {
            // A "rec " list only groups chunks; its children follow directly.
            input.skipFully(4);
            return RESULT_CONTINUE;
        }
        // idx1 is the index after the samples, so reading stops there.
        if (id == IDX1) {
            state = STATE_END;
            return RESULT_END_OF_INPUT;
        }
        int streamIndex = streamIndexOf(id);
        // RIFF chunks are padded to even length: size 5 takes 6 bytes, size 6 takes 6.
        int padded = size + (size & 1);
        // Chunks that name no stream, name a stream beyond those in the headers, or belong to a
        // stream without a reader (neither vids nor auds) are skipped with their pad byte.
        if (streamIndex < 0 || streamIndex >= streams.size() || streams.get(streamIndex).reader == null) {
            input.skipFully(padded);
            return RESULT_CONTINUE;
        }
        StreamInfo stream = streams.get(streamIndex);
        ParsableByteArray payload = new ParsableByteArray(size);
        input.readFully(payload.data, 0, size);
        if (padded > size) {
            input.skipFully(padded - size);
        }
        // The time uses the count before this chunk, so a stream's first chunk is timed at
        // startTime units.
        stream.reader.consume(payload, stream.timeUs(stream.chunkCount));
        // Example: PCM with sampleSize 4 and a 17640-byte chunk adds 4410 units; at scale 1 and
        // rate 44100 that is 0.1 s.
        stream.chunkCount += stream.sampleSize > 0 ? size / stream.sampleSize : 1;
        return RESULT_CONTINUE;
    }

    /** Reads RIFF, hdrl and the stream headers up to the start of the movi list. */
    private void readHeaders(ExtractorInput input) throws IOException, InterruptedException {
        ParsableByteArray scratch = new ParsableByteArray(12);
        // The 12-byte RIFF header is read past without being checked.
        input.readFully(scratch.data, 0, 12);
        while (true) {
            scratch.reset(8);
            input.readFully(scratch.data, 0, 8);
            int id = scratch.readLittleEndianInt();
            int size = scratch.readLittleEndianInt();
            // A list's size counts its 4-byte type but not the 8-byte id and size before it.
            if (id == LIST) {
                scratch.reset(4);
                input.readFully(scratch.data, 0, 4);
                int listType = scratch.readLittleEndianInt();
                if (listType == MOVI) {
                    // Example: a movi size of 1000, with the type read up to position 2048, gives
                    // moviEnd 3044.
                    moviEnd = input.getPosition() + size - 4;
                    startTracks();
                    state = STATE_MOVI;
                    return;
                }
                if (listType == HDRL || listType == STRL) {
                    // Their children are read as the loop goes on.
                    continue;
                }
                // Other lists are skipped whole: their size minus the type already read, plus a
                // pad byte when the size is odd.
                input.skipFully(size - 4 + (size & 1));
                continue;
            }
            // Any other chunk is read whole, then matched by id; chunks with other ids are
            // dropped.
            ParsableByteArray body = new ParsableByteArray(size);
            input.readFully(body.data, 0, size);
            if ((size & 1) != 0) {
                input.skipFully(1);
            }
            if (id == AVIH) {
                parseMainHeader(body);
            } else if (id == STRH) {
                parseStreamHeader(body);
            } else if (id == STRF) {
                parseStreamFormat(body);
            }
        }
    }

    /**
     * Fields are read in the order the avih chunk stores them; within this class only the frame
     * time and total frames are used, by startTracks.
     */
    private void parseMainHeader(ParsableByteArray body) {
        mainHeader = new AviMainHeader();
        mainHeader.setFrameTimeUs(body.readLittleEndianInt());
        mainHeader.setMaxBytesPerSec(body.readLittleEndianInt());
        body.readLittleEndianInt(); // padding granularity
        mainHeader.setFlags(body.readLittleEndianInt());
        mainHeader.setTotalFrames(body.readLittleEndianInt());
        mainHeader.setInitFrames(body.readLittleEndianInt());
        mainHeader.setNumOfStream(body.readLittleEndianInt());
        mainHeader.setSuggestedBufferSize(body.readLittleEndianInt());
        mainHeader.setWidth(body.readLittleEndianInt());
        mainHeader.setHeight(body.readLittleEndianInt());
    }

    /**
     * Each strh adds a stream, so a stream's list index, its track id and the number in its chunk
     * ids all follow the order of the strh chunks.
     */
    private void parseStreamHeader(ParsableByteArray body) {
        AviStreamHeader header = new AviStreamHeader();
        header.streamType = fourCc(body.readLittleEndianInt());
        header.decoderType = body.readLittleEndianInt();
        body.readLittleEndianInt(); // flags
        // Priority, not kept.
        body.readLittleEndianUnsignedShort();
        header.language = body.readLittleEndianUnsignedShort();
        body.readLittleEndianInt(); // initial frames
        header.scale = body.readLittleEndianInt();
        header.rate = body.readLittleEndianInt();
        header.startTime = body.readLittleEndianInt();
        header.streamLen = body.readLittleEndianInt();
        StreamInfo stream = new StreamInfo();
        stream.header = header;
        // A header too short to hold sampleSize leaves it 0, so each chunk counts as one unit.
        if (body.bytesLeft() >= 12) {
            body.skipBytes(8); // suggested buffer size, quality
            stream.sampleSize = body.readLittleEndianInt();
        }
        streams.add(stream);
    }

    private void parseStreamFormat(ParsableByteArray body) {
        // An strf belongs to the last strh read, so one that arrives before any strh, or before
        // init, is ignored.
        if (streams.isEmpty() || output == null) {
            return;
        }
        int index = streams.size() - 1;
        StreamInfo stream = streams.get(index);
        String id = String.valueOf(index);
        if ("vids".equals(stream.header.streamType)) {
            body.readLittleEndianInt(); // biSize
            int width = body.readLittleEndianInt();
            // A negative height marks a top-down bitmap, so only its magnitude is kept.
            int height = Math.abs(body.readLittleEndianInt());
            body.readLittleEndianUnsignedShort(); // planes
            body.readLittleEndianUnsignedShort(); // bit count
            String fourCc = fourCc(body.readLittleEndianInt());
            // Example: rate 30000 and scale 1001 give 29.97 frames a second; scale 0 leaves the
            // frame rate unset.
            float frameRate = stream.header.scale != 0 ? (float) stream.header.rate / stream.header.scale : Format.NO_VALUE;
            TrackOutput track = output.track(index, C.TRACK_TYPE_VIDEO);
            track.format(Format.createVideoSampleFormat(id, videoMimeType(fourCc), null, Format.NO_VALUE,
                    Format.NO_VALUE, width, height, frameRate, null, Format.NO_VALUE, 1.0f, null));
            stream.reader = new VideoPayloadReader(track, fourCc);
        } else if ("auds".equals(stream.header.streamType)) {
            int formatTag = body.readLittleEndianUnsignedShort();
            int channels = body.readLittleEndianUnsignedShort();
            int sampleRate = body.readLittleEndianInt();
            body.readLittleEndianInt(); // bytes per second
            body.readLittleEndianUnsignedShort(); // block align
            // A format too short to carry bits per sample is taken as 16-bit.
            int bitsPerSample = body.bytesLeft() >= 2 ? body.readLittleEndianUnsignedShort() : 16;
            TrackOutput track = output.track(index, C.TRACK_TYPE_AUDIO);
            track.format(Format.createAudioSampleFormat(id, AudioPayloadReader.matchMimeType(formatTag, bitsPerSample),
                    null, Format.NO_VALUE, Format.NO_VALUE, channels, sampleRate,
                    AudioPayloadReader.getEncodingForType(formatTag, bitsPerSample), null, null, 0, null));
            stream.reader = new AudioPayloadReader(track);
        }
    }

    private void startTracks() {
        // Tracks end when movi is reached, after every header chunk before it has been parsed.
        output.endTracks();
        long durationUs = C.TIME_UNSET;
        if (mainHeader != null && mainHeader.getTotalFrames() > 0 && mainHeader.getFrameTimeUs() > 0) {
            // Example: 250 frames of 40000 us give 10000000 us, 10 s; the long cast keeps the
            // product from overflowing int.
            durationUs = (long) mainHeader.getTotalFrames() * mainHeader.getFrameTimeUs();
        }
        // Unseekable: the only seek point offered is the start, which seek handles at position 0.
        output.seekMap(new SeekMap.Unseekable(durationUs));
    }

    /** "00dc" is stream 0, "01wb" stream 1; -1 for chunks that name no stream. */
    private static int streamIndexOf(int chunkId) {
        // Ids are little-endian, so the first character is the low byte and the second the next
        // one; a letter in either place, as in LIST or ix00, gives -1.
        int tens = (chunkId & 0xFF) - '0';
        int units = ((chunkId >> 8) & 0xFF) - '0';
        if (tens < 0 || tens > 9 || units < 0 || units > 9) {
            return -1;
        }
        return tens * 10 + units;
    }

    private static String fourCc(int value) {
        // Low byte first, matching the file's byte order, so the text reads as stored.
        char[] chars = {(char) (value & 0xFF), (char) ((value >> 8) & 0xFF), (char) ((value >> 16) & 0xFF),
                (char) ((value >> 24) & 0xFF)};
        return new String(chars);
    }

    private static String videoMimeType(String fourCc) {
        // Codes that match none of these fall through to a generic unknown video type.
        if (VideoPayloadReader.isH264Series(fourCc)) {
            return MimeTypes.VIDEO_H264;
        } else if (VideoPayloadReader.isMpeg4(fourCc)) {
            return "video/mp4v-es";
        } else if ("H263".equalsIgnoreCase(fourCc)) {
            return "video/3gpp";
        } else if ("MJPG".equalsIgnoreCase(fourCc)) {
            return "video/mjpeg";
        }
        return MimeTypes.BASE_TYPE_VIDEO + "/x-unknown";
    }

    @Override
    public void seek(long position, long timeUs) {
        // Every reader's seek runs before the extractor's own state changes.
        for (StreamInfo stream : streams) {
            if (stream.reader != null) {
                stream.reader.seek();
            }
        }
        // At position 0 the headers are parsed again from the RIFF header and the streams are
        // rebuilt; other positions keep the current state and unit counts.
        if (position == 0) {
            state = STATE_HEADER;
            streams.clear();
        }
    }

    @Override
    public void release() {
    }
}
