// Stand-in for ExoPlayer's com.google.android.exoplayer2.Format (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describes one track's media format, as the extractors hand it to a TrackOutput. Unknown
 * numeric values are {@link #NO_VALUE}. The fork adds the source uri and three byte positions
 * (moov end, first and last sample offsets) that the app copies into its own FormatInfo.
 */
public final class Format {

    /** Marks an unknown or unset numeric value. */
    public static final int NO_VALUE = -1;

    /** subsampleOffsetUs value meaning sample times are used as they are. */
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    public final String id;
    public final String label;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final String codecs;
    public final int bitrate;
    public final int maxInputSize;
    public final List<byte[]> initializationData;
    /** DRM is not handled by this stand-in; the extractors pass null. */
    public final Object drmInitData;
    public final long subsampleOffsetUs;

    public final int width;
    public final int height;
    public final float frameRate;
    public final int rotationDegrees;
    public final float pixelWidthHeightRatio;
    /** Video color information, or null (the extractors here never set it). */
    public final ColorInfo colorInfo;

    public final int channelCount;
    public final int sampleRate;
    public final int pcmEncoding;

    public final int selectionFlags;
    public final String language;

    /** Fork: byte position where the mp4 moov box ends, or NO_VALUE. */
    public final long moovEndPosition;
    /** Fork: byte offset of the first sample, or NO_VALUE. */
    public final long firstSampleStartOffset;
    /** Fork: byte offset just past the last sample, or NO_VALUE. */
    public final long lastSampleEndOffset;
    /** Fork: the uri of the media this format was read from, or null. */
    public final Uri uri;

    private Format(String id, String label, String containerMimeType, String sampleMimeType,
            String codecs, int bitrate, int maxInputSize, List<byte[]> initializationData,
            Object drmInitData, long subsampleOffsetUs, int width, int height, float frameRate,
            int rotationDegrees, float pixelWidthHeightRatio, ColorInfo colorInfo,
            int channelCount, int sampleRate, int pcmEncoding, int selectionFlags, String language,
            long moovEndPosition, long firstSampleStartOffset, long lastSampleEndOffset, Uri uri) {
        this.id = id;
        this.label = label;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.codecs = codecs;
        this.bitrate = bitrate;
        this.maxInputSize = maxInputSize;
        this.initializationData = initializationData == null
                ? Collections.<byte[]>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(initializationData));
        this.drmInitData = drmInitData;
        this.subsampleOffsetUs = subsampleOffsetUs;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotationDegrees = rotationDegrees == NO_VALUE ? 0 : rotationDegrees;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio == NO_VALUE ? 1f : pixelWidthHeightRatio;
        this.colorInfo = colorInfo;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.pcmEncoding = pcmEncoding;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.moovEndPosition = moovEndPosition;
        this.firstSampleStartOffset = firstSampleStartOffset;
        this.lastSampleEndOffset = lastSampleEndOffset;
        this.uri = uri;
    }

    /** A video sample format (the 12-argument form the WMV reader calls). */
    public static Format createVideoSampleFormat(String id, String sampleMimeType, String codecs,
            int bitrate, int maxInputSize, int width, int height, float frameRate,
            List<byte[]> initializationData, int rotationDegrees, float pixelWidthHeightRatio,
            Object drmInitData) {
        return new Format(id, null, null, sampleMimeType, codecs, bitrate, maxInputSize,
                initializationData, drmInitData, OFFSET_SAMPLE_RELATIVE, width, height, frameRate,
                rotationDegrees, pixelWidthHeightRatio, null, NO_VALUE, NO_VALUE, NO_VALUE, 0,
                null, NO_VALUE, NO_VALUE, NO_VALUE, null);
    }

    /** An audio sample format (the 12-argument form with a PCM encoding the WMA reader calls). */
    public static Format createAudioSampleFormat(String id, String sampleMimeType, String codecs,
            int bitrate, int maxInputSize, int channelCount, int sampleRate, int pcmEncoding,
            List<byte[]> initializationData, Object drmInitData, int selectionFlags,
            String language) {
        return new Format(id, null, null, sampleMimeType, codecs, bitrate, maxInputSize,
                initializationData, drmInitData, OFFSET_SAMPLE_RELATIVE, NO_VALUE, NO_VALUE,
                NO_VALUE, NO_VALUE, NO_VALUE, null, channelCount, sampleRate, pcmEncoding,
                selectionFlags, language, NO_VALUE, NO_VALUE, NO_VALUE, null);
    }

    /** Fork: returns a copy of this format that records the media uri. */
    public Format copyWithUri(Uri uri) {
        return new Format(id, label, containerMimeType, sampleMimeType, codecs, bitrate,
                maxInputSize, initializationData, drmInitData, subsampleOffsetUs, width, height,
                frameRate, rotationDegrees, pixelWidthHeightRatio, colorInfo, channelCount,
                sampleRate, pcmEncoding, selectionFlags, language, moovEndPosition,
                firstSampleStartOffset, lastSampleEndOffset, uri);
    }

    /**
     * Video color space, range and transfer values (the app copies them into its ColorSettings).
     * Kept inside Format because only Format refers to it.
     */
    public static final class ColorInfo {

        public final int colorSpace;
        public final int colorRange;
        public final int colorTransfer;
        public final byte[] hdrStaticInfo;

        public ColorInfo(int colorSpace, int colorRange, int colorTransfer, byte[] hdrStaticInfo) {
            this.colorSpace = colorSpace;
            this.colorRange = colorRange;
            this.colorTransfer = colorTransfer;
            this.hdrStaticInfo = hdrStaticInfo;
        }
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + label + ", " + containerMimeType + ", " + sampleMimeType
                + ", " + codecs + ", " + bitrate + ", " + language + ", [" + width + ", " + height
                + ", " + frameRate + "], [" + channelCount + ", " + sampleRate + "])";
    }
}
