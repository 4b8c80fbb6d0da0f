/*
 * Mutable holder for audio format values, each reachable as a public field and through a getter
 * and setter on that same field. The values are never checked and default to 0.
 */
package com.google.android.exoplayer2.extractor.avi;

/**
 * deal with stream format ex
 */
public class WaveFormatex {

    public int channel;

    public int sampleRate;

    public int bytePerSec;

    /**
     * Stored as given; nothing here relates it to channel or bytePerSec.
     */
    public int blockAlign;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBytePerSec() {
        return bytePerSec;
    }

    public void setBytePerSec(int bytePerSec) {
        this.bytePerSec = bytePerSec;
    }

    public int getBlockAlign() {
        return blockAlign;
    }

    public void setBlockAlign(int blockAlign) {
        this.blockAlign = blockAlign;
    }
}
