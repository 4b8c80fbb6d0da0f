/*
 * Snapshot of one media format plus the decoder chosen for it, the type that MediaPlayer2's
 * getVideoInfo and getAudioInfo return. fromFormat copies the fields from an ExoPlayer Format and
 * an optional DecoderInfo and turns the color info into ColorSettings. The constructor stores them
 * in final fields, so an instance does not change after creation.
 */
package app.video.format;

import com.google.android.exoplayer2.DecoderInfo;
import com.google.android.exoplayer2.Format;

public class FormatInfo {
    public final String containerMimeType;
    public final long firstSampleStartOffset;
    public final String sampleMimeType;
    public final float frameRate;
    public final ColorSettings colorInfo;
    public final int channelCount;
    public final int sampleRate;
    public final String language;
    public final int width;
    public final int height;
    public final int rotationDegrees;
    public final int bitrate;
    
    public final long moovEndPosition;
    public final long lastSampleEndOffset;
    public final int pcmEncoding;
    /**
     * fromFormat sets this to -1 when no DecoderInfo is given.
     */
    public final int decoderMode;
    
    /**
     * fromFormat fills both with an empty string, not null, when the DecoderInfo or its value is
     * missing. The constructor itself stores whatever it is given, null included.
     */
    public final String decoderName;
    public final String decoderType;

    public FormatInfo(String id, String label, String containerMimeType, long moovEndPosition, long firstSampleStartOffset,
            long lastSampleEndOffset, String sampleMimeType, String codecs, int bitrate, int maxInputSize,
            int width, int height, float frameRate, int rotationDegrees, float pixelWidthHeightRatio, ColorSettings colorInfo,
            int channelCount, int sampleRate, int pcmEncoding, String language, long subsampleOffsetUs, String decoderName, String decoderType, int decoderMode) {
        this.containerMimeType = containerMimeType;
        this.moovEndPosition = moovEndPosition;
        this.firstSampleStartOffset = firstSampleStartOffset;
        this.lastSampleEndOffset = lastSampleEndOffset;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;

        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.rotationDegrees = rotationDegrees;
        this.colorInfo = colorInfo;
        
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.pcmEncoding = pcmEncoding;
        this.language = language;
        
        this.decoderName = decoderName;
        this.decoderType = decoderType;
        this.decoderMode = decoderMode;
    }

    /**
     * Returns null for a null format. A null info gives an empty decoder name and type and a
     * decoder mode of -1. A non-null info whose getDecoderName() returns null still gives an empty
     * name. A null colorInfo stays null instead of becoming a ColorSettings.
     */
    public static FormatInfo fromFormat(Format format, DecoderInfo info) {
        if (format == null) {
            return null;
        }
        
        String decoderName = info != null ? (info.getDecoderName() != null ? info.getDecoderName() : "") : "";
        String decoderType = info != null ? (info.getDecoderType() != null ? info.getDecoderType() : "") : "";

        return new FormatInfo(format.id, format.label, format.containerMimeType, format.moovEndPosition, 
            format.firstSampleStartOffset, format.lastSampleEndOffset, format.sampleMimeType, format.codecs,
            format.bitrate, format.maxInputSize, format.width, format.height, format.frameRate,
            format.rotationDegrees, format.pixelWidthHeightRatio,
            (format.colorInfo == null) ? null : new ColorSettings(
                format.colorInfo.colorSpace, format.colorInfo.colorRange, format.colorInfo.colorTransfer, format.colorInfo.hdrStaticInfo),
            format.channelCount, format.sampleRate, format.pcmEncoding, format.language, format.subsampleOffsetUs, 
            decoderName, decoderType, info != null ? info.getDecoderMode() : -1);
    }
}
