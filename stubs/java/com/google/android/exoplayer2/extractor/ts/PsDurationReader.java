// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.ts.PsDurationReader (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.IOException;

/**
 * Works out the duration of an MPEG program stream from the system clock reference (SCR) of the
 * last pack header near the end of the file and the first one near its start. It reads the end
 * first and the start last, so the input is back at position 0 when it finishes.
 */
public final class PsDurationReader {

    /** Bytes searched for a pack header at each end of the file. */
    static final int SEARCH_LENGTH = 20000;

    private static final int PACK_START_CODE = 0x000001BA;
    private static final long MAX_PTS_PLUS_ONE = 0x200000000L;

    private final TimestampAdjuster scrTimestampAdjuster = new TimestampAdjuster(0);

    private boolean isDurationRead;
    private boolean isLastScrRead;
    private boolean isFirstScrRead;
    private long firstScr = C.TIME_UNSET;
    private long lastScr = C.TIME_UNSET;
    private long durationUs = C.TIME_UNSET;

    public boolean isDurationReadFinished() {
        return isDurationRead;
    }

    /**
     * Maps SCR values (90 kHz) to microseconds from the first pack of the file, once the duration
     * has been read.
     */
    public TimestampAdjuster getScrTimestampAdjuster() {
        return scrTimestampAdjuster;
    }

    /** The duration in microseconds, or C.TIME_UNSET if unknown. */
    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Reads one step. Returns Extractor.RESULT_SEEK (with the position to read from set in
     * {@code seekPositionHolder}) or Extractor.RESULT_CONTINUE; call again until
     * {@link #isDurationReadFinished()}.
     *
     * @param mpegVersion pack header layout: 1 for MPEG-1, 2 for MPEG-2, anything else to tell
     *     from each header
     */
    public int readDuration(ExtractorInput input, PositionHolder seekPositionHolder,
            int mpegVersion) throws IOException, InterruptedException {
        long inputLength = input.getLength();
        if (inputLength == C.LENGTH_UNSET) {
            return finish(input);
        }
        if (!isLastScrRead) {
            long searchStart = Math.max(0, inputLength - SEARCH_LENGTH);
            if (input.getPosition() != searchStart) {
                seekPositionHolder.position = searchStart;
                return Extractor.RESULT_SEEK;
            }
            byte[] data = peek(input, (int) (inputLength - searchStart));
            for (int offset = data.length - 4; offset >= 0; offset--) {
                long scr = readScrAt(data, offset, mpegVersion);
                if (scr != C.TIME_UNSET) {
                    lastScr = scr;
                    break;
                }
            }
            isLastScrRead = true;
            if (lastScr == C.TIME_UNSET) {
                return finishAtStart(input, seekPositionHolder);
            }
        }
        if (!isFirstScrRead) {
            if (input.getPosition() != 0) {
                seekPositionHolder.position = 0;
                return Extractor.RESULT_SEEK;
            }
            byte[] data = peek(input, (int) Math.min(SEARCH_LENGTH, inputLength));
            for (int offset = 0; offset + 4 <= data.length; offset++) {
                long scr = readScrAt(data, offset, mpegVersion);
                if (scr != C.TIME_UNSET) {
                    firstScr = scr;
                    break;
                }
            }
            isFirstScrRead = true;
            if (firstScr != C.TIME_UNSET) {
                long ticks = lastScr - firstScr;
                if (ticks < 0) {
                    ticks += MAX_PTS_PLUS_ONE; // the 33-bit clock wrapped
                }
                durationUs = TimestampAdjuster.ptsToUs(ticks);
                // Fixes the adjuster's offset so SCRs map to times from the first pack.
                scrTimestampAdjuster.adjustTsTimestamp(firstScr);
            }
        }
        return finish(input);
    }

    private int finishAtStart(ExtractorInput input, PositionHolder seekPositionHolder) {
        isFirstScrRead = true;
        isDurationRead = true;
        input.resetPeekPosition();
        if (input.getPosition() != 0) {
            seekPositionHolder.position = 0;
            return Extractor.RESULT_SEEK;
        }
        return Extractor.RESULT_CONTINUE;
    }

    private int finish(ExtractorInput input) {
        isDurationRead = true;
        input.resetPeekPosition();
        return Extractor.RESULT_CONTINUE;
    }

    private static byte[] peek(ExtractorInput input, int length)
            throws IOException, InterruptedException {
        byte[] data = new byte[length];
        input.resetPeekPosition();
        input.peekFully(data, 0, length);
        input.resetPeekPosition();
        return data;
    }

    /**
     * If a pack header starts at {@code offset}, returns its SCR base (90 kHz, 33 bits);
     * otherwise C.TIME_UNSET.
     */
    static long readScrAt(byte[] data, int offset, int mpegVersion) {
        if (offset + 4 > data.length) {
            return C.TIME_UNSET;
        }
        int code = (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16
                | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
        if (code != PACK_START_CODE) {
            return C.TIME_UNSET;
        }
        int p = offset + 4;
        if (p >= data.length) {
            return C.TIME_UNSET;
        }
        int version = mpegVersion;
        if (version != 1 && version != 2) {
            version = (data[p] & 0xC0) == 0x40 ? 2 : 1;
        }
        if (version == 2) {
            // '01' SCR[32..30] 1 SCR[29..15] 1 SCR[14..0] 1 SCR_ext(9) 1
            if (p + 6 > data.length || (data[p] & 0xC4) != 0x44 || (data[p + 2] & 0x04) == 0
                    || (data[p + 4] & 0x04) == 0 || (data[p + 5] & 0x01) == 0) {
                return C.TIME_UNSET;
            }
            long b0 = data[p] & 0xFF;
            long b1 = data[p + 1] & 0xFF;
            long b2 = data[p + 2] & 0xFF;
            long b3 = data[p + 3] & 0xFF;
            long b4 = data[p + 4] & 0xFF;
            return ((b0 & 0x38) >> 3) << 30 | (b0 & 0x03) << 28 | b1 << 20
                    | ((b2 & 0xF8) >> 3) << 15 | (b2 & 0x03) << 13 | b3 << 5 | (b4 & 0xF8) >> 3;
        }
        // MPEG-1: '0010' SCR[32..30] 1 SCR[29..15] 1 SCR[14..0] 1 ...
        if (p + 5 > data.length || (data[p] & 0xF1) != 0x21 || (data[p + 2] & 0x01) == 0
                || (data[p + 4] & 0x01) == 0) {
            return C.TIME_UNSET;
        }
        long b0 = data[p] & 0xFF;
        long b1 = data[p + 1] & 0xFF;
        long b2 = data[p + 2] & 0xFF;
        long b3 = data[p + 3] & 0xFF;
        long b4 = data[p + 4] & 0xFF;
        return ((b0 >> 1) & 0x07) << 30 | b1 << 22 | (b2 >> 1) << 15 | b3 << 7 | (b4 >> 1);
    }
}
