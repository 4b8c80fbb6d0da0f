// Stand-in for ExoPlayer (2.9/2.10 fork) DecoderInfo, written from the app's calls.
package com.google.android.exoplayer2;

/**
 * Describes the decoder a renderer uses: its name, its type and a mode number (the app reads mode
 * 17 as the extension/software decoder). The stand-in player decodes nothing, so it never has one
 * to report and its getAudioDecodeInfo/getVideoDecodeInfo return null.
 */
public final class DecoderInfo {
    private final String decoderName;
    private final String decoderType;
    private final int decoderMode;

    public DecoderInfo(String decoderName, String decoderType, int decoderMode) {
        this.decoderName = decoderName;
        this.decoderType = decoderType;
        this.decoderMode = decoderMode;
    }

    public String getDecoderName() {
        return decoderName;
    }

    public String getDecoderType() {
        return decoderType;
    }

    public int getDecoderMode() {
        return decoderMode;
    }
}
