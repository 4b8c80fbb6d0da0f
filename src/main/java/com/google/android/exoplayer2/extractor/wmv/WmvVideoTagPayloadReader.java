/*
 * Declares the video track format from a stream's bitmap header and writes reassembled frames as
 * samples. The codec code is lowercased and mapped to a MIME type, with unknown codes becoming
 * "video/" plus the code. Samples are clamped to the file duration.
 */
package com.google.android.exoplayer2.extractor.wmv;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.List;

public class WmvVideoTagPayloadReader {

    public TrackOutput mTrackOutput;
    public long mDurationUs;

    /**
     * The format is declared only when the stream carries a bitmap header; extraData becomes the
     * initialization data.
     */
    public WmvVideoTagPayloadReader(ASFStreamPropertiesObject asfStreamPropertiesObject, TrackOutput output, Uri uri, long durationUs) {
        mTrackOutput = output;
        this.mDurationUs = durationUs;

        if (asfStreamPropertiesObject != null && asfStreamPropertiesObject.bmp != null) {
            String codecName = new String(asfStreamPropertiesObject.bmp.codec).toLowerCase();
            String mimeType;
            if (codecName.equals("mpg1")) {
                mimeType = MimeTypes.VIDEO_MPEG;
            } else if (codecName.equals("mpg2")) {
                mimeType = MimeTypes.VIDEO_MPEG2;
            } else if (codecName.equals("h264")) {
                mimeType = MimeTypes.VIDEO_H264;
            } else {
                mimeType = MimeTypes.BASE_TYPE_VIDEO + "/" + codecName;
            }
            List<byte[]> initializationData = new ArrayList<>();
            if (asfStreamPropertiesObject.bmp.extraData != null) {
                initializationData.add(asfStreamPropertiesObject.bmp.extraData);
            }

            Format format = Format.createVideoSampleFormat(null, mimeType, null, Format.NO_VALUE,
                    Format.NO_VALUE, asfStreamPropertiesObject.bmp.width, asfStreamPropertiesObject.bmp.height,
                    Format.NO_VALUE, initializationData, Format.NO_VALUE, Format.NO_VALUE, null).copyWithUri(uri);
            mTrackOutput.format(format);
        }

    }

    /**
     * Writes the whole buffer up to its limit as one sample, which is the complete frame because
     * the caller set position 0. The timestamp is capped at the duration, and a key-frame bit of 1
     * gives flag 1, the key-frame buffer flag.
     */
    public void addVideoData(ParsableByteArray videoData, long timestamp, int keyFrame) {

        if (mTrackOutput != null) {
            int tagTypeFirstByte = videoData.limit();

            mTrackOutput.sampleData(videoData, tagTypeFirstByte);

            long durationUs = mDurationUs;
            if (timestamp>durationUs){
                timestamp = durationUs;
            }
            mTrackOutput.sampleMetadata(timestamp, keyFrame == 1 ? 1 : 0, tagTypeFirstByte, 0, null);
        }

    }

}
