/*
 * Drives an ExoPlayer Extractor over a byte array held in memory and records everything it emits.
 * run sniffs on one input, calls init with this object as the ExtractorOutput, then loops read on
 * a second input. Each RESULT_SEEK is logged in seeks and replaces the input with a fresh one that
 * starts at the PositionHolder's position. During reads the extractor calls track, endTracks and
 * seekMap here, and each Track keeps its format and one entry per committed sample. Bytes builds
 * the little-endian fixture data fed to it.
 */
package host;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs an extractor over bytes held in memory, as the player would: sniff, init, then read until
 * the end, reopening the input at the holder's position on RESULT_SEEK. Records what it outputs.
 */
public final class ExtractorRun implements ExtractorOutput {

    /** One track's format and samples (time, flags, size). */
    public static final class Track implements TrackOutput {
        /**
         * Replaced by each format call, so it holds the most recent format only.
         */
        public Format format;
        /**
         * Each entry is {timeUs, flags, size}, with flags and size widened to long.
         */
        public final List<long[]> samples = new ArrayList<>();
        /**
         * Counts bytes passed to sampleData since the last sampleMetadata and is reset to zero
         * when a sample is committed, so a nonzero value after a run means sample data with no
         * closing metadata.
         */
        public int pendingBytes;

        @Override public void format(Format format) {
            this.format = format;
        }

        @Override public void sampleData(ParsableByteArray data, int length) {
            // Moves the buffer's read position past the sample bytes without keeping them, so the
            // caller's array is consumed as TrackOutput requires and only the count is kept.
            data.skipBytes(length);
            pendingBytes += length;
        }

        @Override public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            // offset and cryptoData are ignored, and size comes from the call, not from
            // pendingBytes.
            samples.add(new long[] {timeUs, flags, size});
            pendingBytes = 0;
        }
    }

    /**
     * Keyed by track id; LinkedHashMap keeps the order in which ids were first requested.
     */
    public final Map<Integer, Track> tracks = new LinkedHashMap<>();
    public SeekMap seekMap;
    public boolean tracksEnded;
    /**
     * Each position a RESULT_SEEK asked for, in the order the seeks happened.
     */
    public final List<Long> seeks = new ArrayList<>();

    @Override public TrackOutput track(int id, int type) {
        // A repeat request for the same id returns the same Track, so its samples accumulate on
        // one object; type is ignored.
        return tracks.computeIfAbsent(id, k -> new Track());
    }

    @Override public void endTracks() {
        tracksEnded = true;
    }

    @Override public void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    /** An input over {@code data} from {@code position}, named by {@code uri}. */
    public static ExtractorInput input(byte[] data, long position, String uri) {
        DataSource source = new DataSource() {
            // Cursor into data, starting at position and advanced by each read.
            int at = (int) position;

            @Override public void addTransferListener(TransferListener transferListener) {
            }

            @Override public long open(DataSpec dataSpec) {
                // Reports the bytes left from the cursor without consulting the DataSpec: 100
                // bytes opened at 40 gives 60.
                return data.length - at;
            }

            @Override public int read(byte[] buffer, int offset, int readLength) {
                // Once the cursor reaches the end, reads report end of input instead of zero
                // bytes.
                if (at >= data.length) {
                    return C.RESULT_END_OF_INPUT;
                }
                // Copies at most what remains: readLength 32 with 10 bytes left copies 10 and
                // moves the cursor to the end.
                int n = Math.min(readLength, data.length - at);
                System.arraycopy(data, at, buffer, offset, n);
                at += n;
                return n;
            }

            @Override public Uri getUri() {
                return Uri.parse(uri);
            }

            @Override public void close() {
            }
        };
        // position tells the input where its first byte sits in the whole stream and data.length
        // gives the total, so positions after a seek stay absolute offsets into data.
        return new DefaultExtractorInput(source, position, data.length);
    }

    /** Sniffs, then reads to the end (at most {@code maxReads} reads); returns whether sniff accepted. */
    public boolean run(Extractor extractor, byte[] data, String uri, int maxReads) throws Exception {
        // Sniffing gets its own input, so what it peeks or reads leaves the reading input at
        // offset 0; a rejecting extractor is never initialised.
        if (!extractor.sniff(input(data, 0, uri))) {
            return false;
        }
        // init must come before read; this object then receives tracks, endTracks and the seek
        // map.
        extractor.init(this);
        ExtractorInput input = input(data, 0, uri);
        PositionHolder holder = new PositionHolder();
        // maxReads caps the loop so an extractor that never reports end of input fails the test
        // instead of hanging.
        for (int i = 0; i < maxReads; i++) {
            int result = extractor.read(input, holder);
            if (result == Extractor.RESULT_END_OF_INPUT) {
                return true;
            }
            // A seek is honoured with a new input at the requested offset; any other result keeps
            // reading the current input.
            if (result == Extractor.RESULT_SEEK) {
                seeks.add(holder.position);
                input = input(data, holder.position, uri);
            }
        }
        // Reached only when maxReads reads pass without RESULT_END_OF_INPUT.
        throw new AssertionError("no end of input after " + maxReads + " reads");
    }

    /** Little-endian byte writer for fixtures. */
    public static final class Bytes {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        public Bytes b(byte[] bytes) {
            out.write(bytes, 0, bytes.length);
            return this;
        }

        /**
         * Each int is written as its low eight bits, so u8(0x1FF) writes 0xFF.
         */
        public Bytes u8(int... values) {
            for (int v : values) {
                out.write(v);
            }
            return this;
        }

        public Bytes le16(int v) {
            // Keeps only the low 16 bits, lowest byte first: le16(0x1234) writes 0x34 then 0x12.
            return b(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) v).array());
        }

        public Bytes le32(long v) {
            // Takes a long so unsigned 32-bit values fit; the cast keeps the low 32 bits, written
            // lowest byte first.
            return b(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt((int) v).array());
        }

        public Bytes le64(long v) {
            return b(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(v).array());
        }

        public Bytes ascii(String s) {
            // Characters outside ASCII become the charset's replacement byte.
            return b(s.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        }

        public Bytes zeros(int n) {
            // Writes n zero bytes, for padding or empty fixed-size fields.
            return b(new byte[n]);
        }

        public int size() {
            return out.size();
        }

        public byte[] bytes() {
            return out.toByteArray();
        }
    }
}
