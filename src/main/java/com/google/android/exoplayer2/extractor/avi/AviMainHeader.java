/*
 * Mutable holder for the values of a main header, with each value reachable both as a public field
 * and through a getter and setter on that same field. Nothing is checked or derived here: every
 * value stays 0 until a caller sets it, and the code that reads the header decides units and
 * meaning.
 */
package com.google.android.exoplayer2.extractor.avi;

public class AviMainHeader {

    public int frameTimeUs;

    public int maxBytesPerSec;

    public int initFrames;

    public int numOfStream;

    public int flags;

    public int totalFrames;

    public int width;

    public int height;

    public int suggestedBufferSize;

    public int getFrameTimeUs() {
        return frameTimeUs;
    }

    public void setFrameTimeUs(int frameTimeUs) {
        this.frameTimeUs = frameTimeUs;
    }

    /**
     * Named getIniFrames, but it pairs with setInitFrames; both read and write initFrames.
     */
    public int getIniFrames() {
        return initFrames;
    }

    public void setInitFrames(int initFrames) {
        this.initFrames = initFrames;
    }

    public int getNumOfStream() {
        return numOfStream;
    }

    public void setNumOfStream(int numOfStream) {
        this.numOfStream = numOfStream;
    }

    public int getTotalFrames() {
        return totalFrames;
    }

    public void setTotalFrames(int totalFrames) {
        this.totalFrames = totalFrames;
    }

    public int getMaxBytesPerSec() {
        return maxBytesPerSec;
    }

    public void setMaxBytesPerSec(int maxBytesPerSec) {
        this.maxBytesPerSec = maxBytesPerSec;
    }

    public int getSuggestedBufferSize() {
        return suggestedBufferSize;
    }

    public void setSuggestedBufferSize(int suggestedBufferSize) {
        this.suggestedBufferSize = suggestedBufferSize;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
