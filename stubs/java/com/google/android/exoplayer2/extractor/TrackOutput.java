// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.TrackOutput (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;

/** Receives one track's format and samples from an extractor. */
public interface TrackOutput {

    /** The track's format (may be called again when it changes). */
    void format(Format format);

    /** Appends {@code length} bytes from {@code data} (advancing it) to the current sample. */
    void sampleData(ParsableByteArray data, int length);

    /**
     * Closes a sample made of the last {@code size} bytes written, ending {@code offset} bytes
     * before the end of the data written so far.
     *
     * @param flags C.BUFFER_FLAG_ flags, e.g. C.BUFFER_FLAG_KEY_FRAME
     * @param cryptoData null for clear samples
     */
    void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData);

    /** How an encrypted sample is encrypted. */
    final class CryptoData {

        public final int cryptoMode;
        public final byte[] encryptionKey;
        public final int encryptedBlocks;
        public final int clearBlocks;

        public CryptoData(int cryptoMode, byte[] encryptionKey, int encryptedBlocks,
                int clearBlocks) {
            this.cryptoMode = cryptoMode;
            this.encryptionKey = encryptionKey;
            this.encryptedBlocks = encryptedBlocks;
            this.clearBlocks = clearBlocks;
        }
    }
}
