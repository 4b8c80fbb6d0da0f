/*
 * Passes each audio chunk unchanged to a TrackOutput as one key-frame sample. It also maps numeric
 * audio format tags to MIME type strings and PCM encodings. The header step always succeeds, so
 * PayloadReader.consume always reaches parsePayload. The reader keeps no state between chunks, so
 * seek has nothing to reset.
 */
package com.google.android.exoplayer2.extractor.avi;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;

public final class AudioPayloadReader extends PayloadReader {

  // see mmreg.h for detail
  public static final int TYPE_NONE = 254;
  public static final int TYPE_PCM = 1;
  public static final int TYPE_ADPCM_MS = 2;
  public static final int TYPE_FLOAT = 3;
  public static final int TYPE_ADPCM_IMA_WAV = 17;
  public static final int TYPE_WAVE_FORMAT_EXTENSIBLE = 65534;
  public static final int TYPE_A_LAW = 6;
  public static final int TYPE_MU_LAW = 7;
  public static final int TYPE_MPEG2 = 80;
  public static final int TYPE_MPEG = 85;
  public static final int TYPE_AC3 = 8192;
  public static final int TYPE_AAC = 255;
  public static final int TYPE_WMAV1 = 352;
  public static final int TYPE_WMAV2 = 353;

  public AudioPayloadReader(TrackOutput output) {
    super(output);
  }

  @Override
  public boolean parseHeader(ParsableByteArray data) {
    // do nothing
    return true;
  }

  /**
   * Copies every remaining byte of the chunk, then records metadata with offset 0 and a size equal
   * to exactly that count, so the metadata covers just the bytes appended; sampleData must
   * therefore come first. An empty chunk yields a zero-size sample.
   */
  @Override
  public void parsePayload(ParsableByteArray data, long time) {
    int supportedLength = data.bytesLeft();
    output.sampleData(data, supportedLength);
    output
        .sampleMetadata(time, C.BUFFER_FLAG_KEY_FRAME, supportedLength, 0, null);
  }

  @Override
  public void seek() {
    // do nothing
  }

  /**
   * Tags with no case here, TYPE_FLOAT among them, return an empty string rather than null, while
   * TYPE_NONE returns "none"; sampleSize is not read. For example, tag 85 or 80 gives
   * "audio/mpeg", and four different tags share "audio/raw".
   */
  public static String matchMimeType(int afTag, int sampleSize) {
    String mimeType = "";
    switch (afTag) {
      case TYPE_NONE:
        mimeType = "none";
        break;
      // MS: Adaptive Delta Pulse Code Modulation
      case TYPE_ADPCM_MS:
        mimeType = "audio/adpcm_ms";
        break;
      case TYPE_MU_LAW:
      case TYPE_A_LAW:
      case TYPE_PCM:
      case TYPE_WAVE_FORMAT_EXTENSIBLE:
          mimeType = "audio/raw";
          break;
      //MS: Intel: Digital Video Interactive (DVI) Intel/DVI Audio
      case TYPE_ADPCM_IMA_WAV:
        mimeType = "audio/adpcm-ima-wav";
        break;
      case TYPE_MPEG2:
      case TYPE_MPEG:
          mimeType="audio/mpeg";
          break;
      case TYPE_AC3:
          mimeType="audio/ac3";
          break;
      case TYPE_AAC:
          mimeType="audio/mp4a-latm";
          break;
      case TYPE_WMAV1:
          mimeType="audio/wmav1";
          break;
      case TYPE_WMAV2:
          mimeType="audio/wmav2";
          break;
    }
    return mimeType;
  }

  /**
   * Returns 0 for every tag outside the mu-law, a-law, PCM, extensible and float cases. For PCM
   * and extensible, the bit depth alone picks the encoding: 16 gives 16-bit PCM.
   */
  public static int getEncodingForType(int afTag, int sampleSize) {
    int encoding = 0;
    switch (afTag) {
      case TYPE_MU_LAW:
        encoding = C.ENCODING_PCM_MU_LAW;
        break;
      case TYPE_A_LAW:
        encoding = C.ENCODING_PCM_A_LAW;
        break;
      case TYPE_WAVE_FORMAT_EXTENSIBLE:
      case TYPE_PCM:
        // need to specify encoding type when TYPE_PCM
        encoding = Util.getPcmEncoding(sampleSize);
        break;
      case TYPE_FLOAT:
        // Float is accepted only at 32 bits; any other size falls back to 0.
        encoding = sampleSize == 32 ? C.ENCODING_PCM_FLOAT : 0;
        break;
    }

    return encoding;
  }

}
