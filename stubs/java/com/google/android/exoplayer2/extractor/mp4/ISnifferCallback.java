// Stand-in for the ExoPlayer fork's com.google.android.exoplayer2.extractor.mp4.ISnifferCallback, written from the app's calls.
package com.google.android.exoplayer2.extractor.mp4;

/** Fork: told what a container sniff found, so the app can react (e.g. start decryption). */
public interface ISnifferCallback {

    /** Whether {@code uriStr} names encrypted media. False unless overridden. */
    default boolean isEncryption(String uriStr) {
        return false;
    }

    /** The moov box ends after {@code moovSize} bytes; {@code available} bytes are loaded. */
    void onMoovReaded(long moovSize, long available);

    /**
     * A sniff found {@code brand} with {@code available} bytes loaded.
     *
     * @return true if the callback took over (e.g. switched to a decrypting source)
     */
    boolean onSniffer(String brand, long available);
}
