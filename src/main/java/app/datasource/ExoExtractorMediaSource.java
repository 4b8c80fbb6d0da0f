package app.datasource;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.ISnifferCallback;
import com.google.android.exoplayer2.extractor.mp4.Sniffer;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

import app.player.hooks.PlayerHook;

/**
 * A single-file source read through the app's extractors. Preparing opens the file, finds the
 * container (MP4 by its ftyp brand, else the first extractor that sniffs it) and tells the
 * extractor listener what was found; then the source is described to the player.
 */
public class ExoExtractorMediaSource extends BaseMediaSource {
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;
    public final ExtractorsFactory extractorsFactory;
    public final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    public final String customCacheKey;
    public final int continueLoadingCheckIntervalBytes;
    public final Object tag;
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
        boolean isNetwork = uri.getScheme() != null && !"file".equals(uri.getScheme());
        try {
            long length = dataSource.open(dataSpec);
            dispatchTransferStart(dataSource, dataSpec, isNetwork);
            ExtractorInput input = new DefaultExtractorInput(dataSource, 0, length);
            extractorHolder.selectExtractor(extractorsFactory.createExtractors(), input, length);
            dispatchTransferEnd(dataSource, dataSpec, isNetwork);
            refreshSourceInfo(C.TIME_UNSET, TrackGroupArray.EMPTY);
        } catch (IOException e) {
            reportSourceError(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            try {
                dataSource.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected void releaseSourceInternal() {
        Thread thread = loadThread;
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
                    input.resetPeekPosition();
                }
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
}
