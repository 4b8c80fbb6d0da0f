/*
 * Mutable holder for one stream header's values, exposed both as public fields and through getters
 * and setters over those same fields. No value is validated or derived; ints default to 0 and
 * streamType to null until set.
 */
package com.google.android.exoplayer2.extractor.avi;

/**
 * deal with the stream header
 */
public class AviStreamHeader {

    public String streamType;

    public int decoderType;

    public int language; //language

    public int scale; //scale

    /**
     * rate and scale are stored exactly as given. Any value that combines them is computed
     * elsewhere, and nothing here stops scale from being 0.
     */
    public int rate; //rate

    public int startTime; //start time

    public int streamLen;

    public int streamPriority; //priority

    public int strhLen;

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public int getDecoderType() {
        return decoderType;
    }

    public void setDecoderType(int decoderType) {
        this.decoderType = decoderType;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStreamLen() {
        return streamLen;
    }

    public void setStreamLen(int streamLen) {
        this.streamLen = streamLen;
    }

    public int getStreamPriority() {
        return streamPriority;
    }

    public void setStreamPriority(int streamPriority) {
        this.streamPriority = streamPriority;
    }

    public int getStrhLen() {
        return strhLen;
    }

    public void setStrhLen(int strhLen) {
        this.strhLen = strhLen;
    }
}
