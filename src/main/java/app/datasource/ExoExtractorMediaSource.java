/*
 * Learns a single media file's duration on a background thread and reports it to the player with
 * an empty track group. load() opens a source from the factory, ExtractorHolder sniffs the
 * container, and then either the chosen extractor runs into a DurationOutput until its seek map
 * knows the duration, or an unfragmented MP4's mvhd box is parsed directly. Release interrupts
 * that thread and frees the chosen extractor. IOExceptions from opening or reading go to
 * reportSourceError.
 */
package app.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.mp4.ISnifferCallback;
import com.google.android.exoplayer2.extractor.mp4.Sniffer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.player.hooks.PlayerHook;

/**
 * A single-file source read through the app's extractors. Preparing opens the file, finds the
 * container (MP4 by its ftyp brand, else the first extractor that sniffs it) and tells the
 * extractor listener what was found; then the source is described to the player with the media's
 * duration: an MP4's from its movie header, else the extractor reads until its seek map has one.
 */
public class ExoExtractorMediaSource extends BaseMediaSource {
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;
    public final ExtractorsFactory extractorsFactory;
    public final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    public final String customCacheKey;
    public final int continueLoadingCheckIntervalBytes;
    public final Object tag;
    /**
     * Shared by the load thread, which stores the chosen extractor here, and
     * releaseSourceInternal, which frees it. The listener must be set before loading reaches the
     * sniff, or it is not told the result.
     */
    public final ExtractorHolder extractorHolder = new ExtractorHolder();
    public Thread loadThread;

    public ExoExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                   LoadErrorHandlingPolicy loadErrorHandlingPolicy, String customCacheKey,
                                   int continueLoadingCheckIntervalBytes, Object tag) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.customCacheKey = customCacheKey;
        this.continueLoadingCheckIntervalBytes = continueLoadingCheckIntervalBytes;
        this.tag = tag;
    }

    @Override
    protected void prepareSourceInternal() {
        // Opening and reading block, so load() runs on its own thread instead of the one preparing
        // the source.
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "ExoExtractorMediaSource");
        loadThread.start();
    }

    public final void load() {
        DataSource dataSource = dataSourceFactory.createDataSource();
        DataSpec dataSpec = new DataSpec(uri, 0, C.LENGTH_UNSET, customCacheKey);
        // A missing or file scheme counts as local, the same split WrappingDataSource routes on;
        // any other scheme is reported as a network transfer.
        boolean isNetwork = uri.getScheme() != null && !"file".equals(uri.getScheme());
        try {
            long length = dataSource.open(dataSpec);
            dispatchTransferStart(dataSource, dataSpec, isNetwork);
            ExtractorInput input = new DefaultExtractorInput(dataSource, 0, length);
            Extractor extractor = extractorHolder.selectExtractor(extractorsFactory.createExtractors(), input, length);
            // A null extractor means either an unfragmented MP4 matched or nothing matched. The
            // second sniff tells them apart, and with no match the duration is C.TIME_UNSET.
            long durationUs = extractor != null ? readDurationUs(extractor, dataSource, input, length)
                    : Sniffer.sniffUnfragmented(input) ? readMvhdDurationUs(input) : C.TIME_UNSET;
            dispatchTransferEnd(dataSource, dataSpec, isNetwork);
            // Microseconds become milliseconds: 90,000,000 µs is sent as 90,000. C.TIME_UNSET is
            // passed unchanged, because dividing the marker would turn it into a wrong number.
            refreshSourceInfo(durationUs == C.TIME_UNSET ? C.TIME_UNSET : durationUs / 1000, TrackGroupArray.EMPTY);
        } catch (IOException e) {
            reportSourceError(e);
        } catch (InterruptedException e) {
            // Release interrupts this thread; the flag is set again and no source info is
            // refreshed.
            Thread.currentThread().interrupt();
        } finally {
            try {
                // The source is closed on every exit, and a failure to close is swallowed.
                dataSource.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads with the extractor, reopening the source where it asks to seek, until its seek map has
     * a duration (or the input ends).
     */
    private long readDurationUs(Extractor extractor, DataSource dataSource, ExtractorInput input, long length)
            throws IOException, InterruptedException {
        DurationOutput output = new DurationOutput();
        extractor.init(output);
        PositionHolder seekPosition = new PositionHolder();
        int result = Extractor.RESULT_CONTINUE;
        // Stops at the end of input or as soon as a seek map reports a known duration, so reading
        // can end well before the file does.
        while (result != Extractor.RESULT_END_OF_INPUT
                && (output.seekMap == null || output.seekMap.getDurationUs() == C.TIME_UNSET)) {
            result = extractor.read(input, seekPosition);
            // On RESULT_SEEK the source is reopened at seekPosition.position, and the new input
            // starts at that offset, so the positions the extractor sees stay absolute in the
            // file.
            if (result == Extractor.RESULT_SEEK) {
                dataSource.close();
                dataSource.open(new DataSpec(uri, seekPosition.position, C.LENGTH_UNSET, customCacheKey));
                input = new DefaultExtractorInput(dataSource, seekPosition.position, length);
            }
        }
        return output.seekMap != null ? output.seekMap.getDurationUs() : C.TIME_UNSET;
    }

    /** Walks an MP4's boxes into moov to its mvhd: the duration over the timescale, in µs. */
    private static long readMvhdDurationUs(ExtractorInput input) throws IOException, InterruptedException {
        byte[] header = new byte[16];
        // Each pass reads an 8-byte header, a 32-bit size and then a 4-byte type; with
        // allowEndOfInput true, a clean end returns false and ends the walk.
        while (input.readFully(header, 0, 8, true)) {
            ByteBuffer box = ByteBuffer.wrap(header);
            long size = box.getInt() & 0xFFFFFFFFL;
            int type = box.getInt();
            if (size == 1) { // a 64-bit size follows; less 8 so that size - 8 is still the body
                input.readFully(header, 8, 8);
                size = box.getLong() - 8;
            }
            if (type == 0x6d766864) { // mvhd: version, flags, times, then timescale and duration
                ByteBuffer mvhd = ByteBuffer.allocate((int) size - 8);
                input.readFully(mvhd.array(), 0, mvhd.capacity());
                int version = mvhd.get(0);
                // After the 4 bytes of version and flags come two times, 4 bytes each in version 0
                // and 8 in version 1, so the timescale sits at offset 12 or 20.
                mvhd.position(version == 1 ? 20 : 12);
                long timescale = mvhd.getInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? mvhd.getLong() : mvhd.getInt() & 0xFFFFFFFFL;
                // For example, timescale 1000 and duration 90000 give 90000 * 1000000 / 1000 =
                // 90,000,000 µs, which is 90 seconds.
                return duration * 1000000L / timescale;
            } else if (type != 0x6d6f6f76) { // boxes other than moov are skipped, moov is entered
                // Skipping moves past the body, which is size less the 8 header bytes. moov is not
                // skipped, so the next header read is its first child.
                input.seek(input.getPosition() + size - 8);
            }
        }
        return C.TIME_UNSET;
    }

    @Override
    protected void releaseSourceInternal() {
        Thread thread = loadThread;
        // Cleared before the interrupt, so a later release has no thread to interrupt.
        loadThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        extractorHolder.release();
    }

    /**
     * Holds the extractor chosen for the source and the listener told about the sniff.
     */
    public static final class ExtractorHolder {
        /**
         * Told only when it also implements ISnifferCallback.
         */
        public PlayerHook extractorListener;
        public Extractor extractor;

        public void setExtractorListener(PlayerHook listener) {
            this.extractorListener = listener;
        }

        /** Sniffs the input: MP4 by its brand, else the first extractor that recognises it. */
        public Extractor selectExtractor(Extractor[] extractors, ExtractorInput input, long length)
                throws IOException, InterruptedException {
            ISnifferCallback callback = extractorListener instanceof ISnifferCallback
                    ? (ISnifferCallback) extractorListener : null;
            // MP4 is checked before any extractor. It comes back as null so load() reads the mvhd
            // itself, and the listener gets the brand.
            if (Sniffer.sniffUnfragmented(input)) {
                if (callback != null) {
                    callback.onSniffer(Sniffer.getBrand(), length);
                }
                input.resetPeekPosition();
                return null;
            }
            input.resetPeekPosition();
            for (Extractor candidate : extractors) {
                boolean found;
                try {
                    found = candidate.sniff(input);
                } finally {
                    // Rewound in finally, so the input is back at its start whether the sniff
                    // matches, fails or throws.
                    input.resetPeekPosition();
                }
                // The first match wins, so the factory's order decides between containers that
                // both sniff. It is kept so that release() can free it.
                if (found) {
                    extractor = candidate;
                    if (callback != null) {
                        callback.onSniffer(candidate.getClass().getSimpleName(), length);
                    }
                    return candidate;
                }
            }
            return null;
        }

        public void release() {
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        }
    }

    /** Takes what an extractor outputs without keeping it, but for the seek map. */
    private static final class DurationOutput implements ExtractorOutput, TrackOutput {
        SeekMap seekMap;

        @Override
        public TrackOutput track(int id, int type) {
            // Every track writes into this one object, which ignores formats and sample metadata.
            return this;
        }

        @Override
        public void endTracks() {
        }

        @Override
        public void seekMap(SeekMap seekMap) {
            this.seekMap = seekMap;
        }

        @Override
        public void format(Format format) {
        }

        @Override
        public void sampleData(ParsableByteArray data, int length) {
            // Sample bytes are skipped rather than stored.
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
        }
    }
}
