/*
 * Turns video chunks into TrackOutput samples and maps four-character codec codes to MIME type
 * strings. The constructor stores the code, and parsePayload checks it on each chunk. H264 chunks
 * get their 4-byte length prefix swapped for a start code and a key-frame flag taken from the
 * first NAL unit type. Other listed codes pass through as key frames, and unlisted codes throw.
 * All code matching ignores case, so "xvid" and "XVID" behave the same.
 */
package com.google.android.exoplayer2.extractor.avi;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.util.NalUnitUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class VideoPayloadReader extends PayloadReader {

  public static final String TYPE_DX50 = "DX50";
  public static final String TYPE_FMP4 = "FMP4";
  public static final String TYPE_FFDS = "FFDS";
  public static final String TYPE_SEDG = "SEDG";
  public static final String TYPE_XVID = "XVID";
  public static final String TYPE_DIVX = "DIVX";
  public static final String TYPE_MP4V = "MP4V";

  public static final String TYPE_H264 = "H264";
  public static final String TYPE_MJPG = "MJPG";
  public static final String TYPE_GPJM = "GPJM";
  public static final String TYPE_H263 = "H263";
  public static final String TYPE_AVC1 = "avc1";
  public static final String TYPE_X264 = "X264";
  public static final String TYPE_X265 = "X265";

  public static final String TYPE_DVSD = "dvsd"; // DV
  public static final String TYPE_MP42 = "mp42";  //MPEG-4 video ISO/IEC 14496-2 simple profile
  public static final String TYPE_MP43 = "mp43";  //MPEG-4 video Microsoft version of simple profile ASP
  public static final String TYPE_DIV3 = "div3";
  public static final String TYPE_CVID = "cvid";
  public static final String TYPE_MPNG = "mpng";
  public static final String TYPE_IV50 = "iv50";
  public static final String TYPE_MSVC = "msvc";
  public static final String TYPE_CUVC = "cuvc";
  public static final String TYPE_CRAM = "CRAM";
  public static final String TYPE_DIV4 = "div4";
  public static final String TYPE_TSCC = "tscc";
  public static final String TYPE_MRLE = "MRLE";
  public static final String TYPE_RLE = "RLE ";
  public static final String TYPE_VP80 = "VP80";

  /**
   * Despite its name, this holds the four-character code given to the constructor, not a MIME
   * string, and parsePayload tests it against the TYPE constants.
   */
  public String mimeType;

  /**
   * One start-code buffer per reader, reused for each H264 chunk. parsePayload rewinds it to
   * position 0 before every write, since the previous write left it read to its end.
   */
  public final ParsableByteArray nalStartCode = new ParsableByteArray(NalUnitUtil.NAL_START_CODE);

  public VideoPayloadReader(TrackOutput output, String fcc) {
    super(output);
    this.mimeType = fcc;
  }

  /**
   * Only "H264" matches. "avc1", "X264" and "X265" are also absent from isSupportedMimeType, so
   * parsePayload throws for them and matchMimeType returns an empty string.
   */
  public static boolean isH264Series(String fcc) {
    return TYPE_H264.equalsIgnoreCase(fcc);
  }

  public static boolean isMpeg4(String fcc) {
    return TYPE_FMP4.equalsIgnoreCase(fcc)
        || TYPE_DX50.equalsIgnoreCase(fcc)
        || TYPE_XVID.equalsIgnoreCase(fcc)
        || TYPE_DIVX.equalsIgnoreCase(fcc)
        || TYPE_MP4V.equalsIgnoreCase(fcc)
        || TYPE_FFDS.equalsIgnoreCase(fcc)
        || TYPE_SEDG.equalsIgnoreCase(fcc);
  }

  /**
   * Null returns false before any comparison. "RLE " matches only with its trailing space, since
   * equalsIgnoreCase compares whole strings.
   */
  public static boolean isSupportedMimeType(String fcc) {

    if (fcc == null) {
      return false;
    }

    return isMpeg4(fcc)
        || isH264Series(fcc)
        || TYPE_MJPG.equalsIgnoreCase(fcc)
        || TYPE_GPJM.equalsIgnoreCase(fcc)
        || TYPE_H263.equalsIgnoreCase(fcc)
        || TYPE_DVSD.equalsIgnoreCase(fcc)
        || TYPE_MP42.equalsIgnoreCase(fcc)
        || TYPE_MP43.equalsIgnoreCase(fcc)
        || TYPE_DIV3.equalsIgnoreCase(fcc)
        || TYPE_CVID.equalsIgnoreCase(fcc)
        || TYPE_MPNG.equalsIgnoreCase(fcc)
        || TYPE_IV50.equalsIgnoreCase(fcc)
        || TYPE_MSVC.equalsIgnoreCase(fcc)
        || TYPE_CUVC.equalsIgnoreCase(fcc)
        || TYPE_CRAM.equalsIgnoreCase(fcc)
        || TYPE_DIV4.equalsIgnoreCase(fcc)
        || TYPE_TSCC.equalsIgnoreCase(fcc)
        || TYPE_MRLE.equalsIgnoreCase(fcc)
        || TYPE_RLE.equalsIgnoreCase(fcc)
        || TYPE_VP80.equalsIgnoreCase(fcc);
  }



  @Override
  public boolean parseHeader(ParsableByteArray data) {
    // does nothing
    return true;
  }

  @Override
  public void parsePayload(ParsableByteArray data, long time)
      throws UnsupportedFormatException {
    // A null code writes nothing and throws nothing, so the chunk is dropped.
    if (mimeType == null) {
      return;
    }

    if (isH264Series(mimeType)) {
      nalStartCode.setPosition(0);
      output.sampleData(nalStartCode, 4);

      data.skipBytes(4); // replace the 4-byte length prefix with the start code
      // Assumes the chunk holds the 4-byte prefix plus at least one further byte. The low five
      // bits of that byte give the NAL unit type, and only the first NAL unit in the chunk is
      // examined.
      int currentNalUnit = data.peekUnsignedByte() & 0x1F;
      // Types 5, 7 and 8 mark the sample with flag 1, the key-frame flag. For example, a first
      // byte of 0x65 gives 0x65 & 0x1F = 5, a key frame, while 0x41 gives 1, which is not.
      int flags = currentNalUnit == 5 || currentNalUnit == 7 || currentNalUnit == 8 ? 1 : 0;
      // supposedly, lengthSizeMinusOne is 0x03, nalu length is 4byte.
      int supportedLength = data.bytesLeft() + 4;
      output.sampleData(data, supportedLength - 4);
      output
          .sampleMetadata(time, flags, supportedLength, 0, null);
    } else if (isSupportedMimeType(mimeType)) {
      // Other listed codes are written whole, and every chunk is flagged as a key frame without
      // looking at its contents.
      int supportedLength = data.bytesLeft();
      output.sampleData(data, supportedLength);
      output
          .sampleMetadata(time, C.BUFFER_FLAG_KEY_FRAME, supportedLength, 0, null);
    } else {
      throw new UnsupportedFormatException("don't support mimeType-->"+mimeType);
    }
  }

  /**
   * Null or empty input returns null, but a non-empty code that no branch matches returns an empty
   * string, so callers must handle both. For example, "DIV4" gives "video/mp43" and "GPJM" gives
   * "video/mjpg".
   */
  public static String matchMimeType(String fcc) {
    // transfer fcc to mimeType supported by android.

    String mimeType = "";

    if (fcc == null || fcc.length() == 0) {
      return null;
    }

    if (isMpeg4(fcc)) {
      mimeType = "video/mp4v-es";
    } else if (isH264Series(fcc)) {
      mimeType = "video/avc";
    } else if (TYPE_MJPG.equalsIgnoreCase(fcc) || TYPE_GPJM.equalsIgnoreCase(fcc)) {
      mimeType = "video/mjpg";
    } else if (TYPE_H263.equalsIgnoreCase(fcc)) {
      mimeType = "video/3gpp";
    } else if (TYPE_DVSD.equalsIgnoreCase(fcc)) {
      mimeType = "video/dvsd";
    } else if (TYPE_MP42.equalsIgnoreCase(fcc)) {
      mimeType = "video/mp42";
    } else if (TYPE_MP43.equalsIgnoreCase(fcc)
        || TYPE_DIV3.equalsIgnoreCase(fcc)
        || TYPE_DIV4.equalsIgnoreCase(fcc)) {
      mimeType = "video/mp43";
    } else if (TYPE_CVID.equalsIgnoreCase(fcc)) {
      mimeType = "video/cvid";
    } else if (TYPE_MPNG.equalsIgnoreCase(fcc)) {
      mimeType = "video/mpng";
    } else if (TYPE_IV50.equalsIgnoreCase(fcc)) {
      mimeType = "video/iv50";
    } else if (TYPE_MSVC.equalsIgnoreCase(fcc) || TYPE_CRAM.equalsIgnoreCase(fcc)) {
      mimeType = "video/msvc";
    } else if (TYPE_CUVC.equalsIgnoreCase(fcc)) {
      mimeType = "video/cuvc";
    } else if (TYPE_TSCC.equalsIgnoreCase(fcc)) {
      mimeType = "video/tscc";
    } else if (TYPE_MRLE.equalsIgnoreCase(fcc) || TYPE_RLE.equalsIgnoreCase(fcc)) {
      mimeType = "video/mrle";
    } else if (TYPE_VP80.equalsIgnoreCase(fcc)) {
      mimeType = "video/x-vnd.on2.vp8";
    }
    return mimeType;
  }

  /**
   * Nothing to clear: the only per-chunk buffer, nalStartCode, is rewound before each use.
   */
  public void seek() {
    // do nothing
  }
}
