/*
 * Turns a stream's audio properties (codec id, bits, block align, bitrate, channels, sample rate)
 * into a Format and sends it to a TrackOutput once, in the constructor. Each audio payload is then
 * forwarded as one sync sample. The initialization data holds a codec-specific entry, then a
 * 4-byte block align entry. Sample times are capped at the duration given to the constructor.
 */
package com.google.android.exoplayer2.extractor.wmv;

import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ConvertUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

public class WmvAudioTagPayloadReader {
    public TrackOutput mTrackOutput;

    public WmvAudioTagPayloadReader(ASFStreamPropertiesObject stream, TrackOutput output, Uri uri, long duration) {
        mTrackOutput = output;
        mDurationUs = duration;
        // With no stream or no wave properties, no format is sent and codecName stays null.
        if (stream != null && stream.wave != null) {
            ArrayList<byte[]> initializationData = new ArrayList<>();
            String mimeType;
            byte[] blockAlignBuf = new byte[4];
            // Derived from the bit depth for every codec, not only PCM.
            int pcmEncoding = Util.getPcmEncoding(stream.wave.bits);

            // Map the WAVEFORMATEX codec id to a mime type.
            if (stream.wave.codecId == 352) {
                mimeType = "audio/wmav1";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 353) {
                mimeType = "audio/wmav2";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 354) {
                mimeType = "audio/wmapro";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 355) {
                mimeType = "audio/wmalossless";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 255) {
                mimeType = "audio/mp4a-latm";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 85) {
                mimeType = "audio/mpeg";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 80) {
                mimeType = "audio/mpeg-L1";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 17) {
                mimeType = "audio/adpcm-ima-wav";
                // Codec 17 sends the bit depth as two bytes, high byte first, instead of
                // extraData. For example, 4 bits gives {0x00, 0x04}.
                byte[] bitsBuf = new byte[2];
                bitsBuf[0] = (byte) ((stream.wave.bits >> 8) & 0xFF);
                bitsBuf[1] = (byte) (stream.wave.bits & 0xFF);
                initializationData.add(bitsBuf);
            } else if (stream.wave.codecId == 10) {
                mimeType = "audio/wmavoice";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 2) {
                mimeType = "audio/adpcm_ms";
                initializationData.add(stream.wave.extraData);
            } else if (stream.wave.codecId == 1) {
                mimeType = "audio/pcm_s16le";
                initializationData.add(stream.wave.extraData);
            } else {
                // Unknown codecs add no codec-specific entry, so block align becomes the only,
                // first entry.
                mimeType = "audio/x-unknown";
            }
            // Block align is always appended after any codec entry, so readers find it at the last
            // index.
            ConvertUtil.intToByteArray(blockAlignBuf, 0, stream.wave.blockAlign);
            initializationData.add(blockAlignBuf);

            // Exposes the chosen mime type as the codec name.
            codecName = mimeType;
            Format format = Format.createAudioSampleFormat(null, mimeType, null, stream.wave.bitrate, Format.NO_VALUE, stream.wave.channels, stream.wave.sampleRate, pcmEncoding, initializationData, null, 0, null).copyWithUri(uri);
            mTrackOutput.format(format);
        }
    }

    /**
     * Does nothing, since the reader keeps no per-sample state to reset.
     */
    public void seek() {

    }

    public void addAudioData(ParsableByteArray parsableByteArray, int payloadLength, long timeUs) {
        if (mTrackOutput != null) {
            // Writes limit() bytes from the array's current position, so the payload is expected
            // to start at position 0 and end at limit.
            mTrackOutput.sampleData(parsableByteArray, parsableByteArray.limit());
            // Caps the timestamp at the duration. With a duration of 10,000,000 us, a time of
            // 10,020,000 us becomes 10,000,000.
            if (timeUs > mDurationUs)
                timeUs = mDurationUs;
            // Every sample is marked as a sync frame. Offset 0 ties the metadata to the bytes
            // written just above.
            mTrackOutput.sampleMetadata(timeUs, MediaCodec.BUFFER_FLAG_SYNC_FRAME, parsableByteArray.limit(), 0, null );
        }
    }

    /**
     * Used only to cap sample timestamps, in the same units as timeUs.
     */
    public long mDurationUs;
    public String codecName;
}
