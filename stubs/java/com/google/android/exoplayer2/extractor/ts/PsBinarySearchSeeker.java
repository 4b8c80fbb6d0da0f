// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.ts.PsBinarySearchSeeker (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor.ts;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.PositionHolder;
import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;
import com.google.android.exoplayer2.util.TimestampAdjuster;

import java.io.IOException;

/**
 * Seeks in an MPEG program stream by searching for the pack header whose SCR time is just at or
 * before the target. Each probe asks the caller to reposition the input (RESULT_SEEK), peeks
 * for the next pack header and narrows the byte range (by at least a quarter each step); a range
 * under 64 KiB is scanned whole.
 */
public final class PsBinarySearchSeeker {

    /** Close enough: stop when the found pack is at most this far before the target. */
    private static final long TIME_TOLERANCE_US = 100_000;
    /** Scan the byte range whole once it is this small. */
    private static final long MIN_RANGE_BYTES = 64 * 1024;

    private final TimestampAdjuster scrTimestampAdjuster;
    private final long durationUs;
    private final long inputLength;
    private final SeekMap seekMap;

    private boolean seeking;
    private long targetTimeUs;
    private long floorPosition;
    private long floorTimeUs;
    private long ceilingPosition;
    private long ceilingTimeUs;
    private long nextProbePosition;

    /**
     * @param scrTimestampAdjuster maps SCR values to times from the start of the stream
     * @param durationUs the stream duration
     * @param inputLength the stream length in bytes
     */
    public PsBinarySearchSeeker(TimestampAdjuster scrTimestampAdjuster, long durationUs,
            long inputLength) {
        this.scrTimestampAdjuster = scrTimestampAdjuster;
        this.durationUs = durationUs;
        this.inputLength = inputLength;
        this.seekMap = new SeekMap() {
            @Override
            public boolean isSeekable() {
                return true;
            }

            @Override
            public long getDurationUs() {
                return PsBinarySearchSeeker.this.durationUs;
            }

            @Override
            public SeekPoints getSeekPoints(long timeUs) {
                return new SeekPoints(new SeekPoint(timeUs, estimatePosition(timeUs)));
            }
        };
    }

    /** The seek map to give the extractor output. */
    public SeekMap getSeekMap() {
        return seekMap;
    }

    /** Whether a seek is waiting for {@link #handlePendingSeek}. */
    public boolean isSeeking() {
        return seeking;
    }

    /** Starts a search for the pack at or before {@code timeUs}. */
    public void setSeekTargetUs(long timeUs) {
        if (seeking && targetTimeUs == timeUs) {
            return;
        }
        seeking = true;
        targetTimeUs = Math.max(0, timeUs);
        floorPosition = 0;
        floorTimeUs = 0;
        ceilingPosition = inputLength;
        ceilingTimeUs = durationUs;
        nextProbePosition = estimatePosition(targetTimeUs);
    }

    /**
     * Takes the search one step further.
     *
     * @param outputFrameHolder unused; callers pass null
     * @return Extractor.RESULT_SEEK with the position to read from in {@code seekPositionHolder}
     *     (when the search ends, that is where reading resumes), or RESULT_CONTINUE
     */
    public int handlePendingSeek(ExtractorInput input, PositionHolder seekPositionHolder,
            Object outputFrameHolder) throws IOException, InterruptedException {
        while (seeking) {
            if (targetTimeUs - floorTimeUs <= TIME_TOLERANCE_US) {
                seeking = false;
                return seekTo(input, seekPositionHolder, floorPosition);
            }
            if (ceilingPosition - floorPosition <= MIN_RANGE_BYTES) {
                // Small enough: scan the whole range for the last pack not after the target.
                if (input.getPosition() != floorPosition) {
                    seekPositionHolder.position = floorPosition;
                    return Extractor.RESULT_SEEK;
                }
                byte[] data = peekFrom(input,
                        Math.min(ceilingPosition, inputLength) - floorPosition);
                long bestPosition = floorPosition;
                for (int offset = 0; offset + 4 <= data.length; offset++) {
                    long scr = PsDurationReader.readScrAt(data, offset, 0);
                    if (scr != C.TIME_UNSET) {
                        if (scrTimestampAdjuster.adjustTsTimestamp(scr) > targetTimeUs) {
                            break;
                        }
                        bestPosition = floorPosition + offset;
                    }
                }
                seeking = false;
                return seekTo(input, seekPositionHolder, bestPosition);
            }
            long probe = nextProbePosition;
            if (input.getPosition() != probe) {
                seekPositionHolder.position = probe;
                return Extractor.RESULT_SEEK;
            }
            byte[] data = peekFrom(input, Math.min(PsDurationReader.SEARCH_LENGTH,
                    Math.min(ceilingPosition, inputLength) - probe));
            long foundPosition = C.POSITION_UNSET;
            long foundTimeUs = C.TIME_UNSET;
            for (int offset = 0; offset + 4 <= data.length; offset++) {
                long scr = PsDurationReader.readScrAt(data, offset, 0);
                if (scr != C.TIME_UNSET) {
                    foundPosition = probe + offset;
                    foundTimeUs = scrTimestampAdjuster.adjustTsTimestamp(scr);
                    break;
                }
            }
            if (foundPosition == C.POSITION_UNSET || foundTimeUs > targetTimeUs) {
                ceilingPosition = probe;
                if (foundTimeUs != C.TIME_UNSET) {
                    ceilingTimeUs = foundTimeUs;
                }
            } else {
                floorPosition = foundPosition;
                floorTimeUs = foundTimeUs;
            }
            nextProbePosition = nextProbe();
        }
        return Extractor.RESULT_CONTINUE;
    }

    /** Peeks {@code length} bytes at the read position, leaving the peek position reset. */
    private static byte[] peekFrom(ExtractorInput input, long length)
            throws IOException, InterruptedException {
        byte[] data = new byte[(int) Math.max(0, length)];
        input.resetPeekPosition();
        input.peekFully(data, 0, data.length);
        input.resetPeekPosition();
        return data;
    }

    private int seekTo(ExtractorInput input, PositionHolder holder, long position) {
        input.resetPeekPosition();
        if (input.getPosition() == position) {
            return Extractor.RESULT_CONTINUE;
        }
        holder.position = position;
        return Extractor.RESULT_SEEK;
    }

    /** Interpolates inside the range, kept at least a quarter of the range from either end. */
    private long nextProbe() {
        long range = ceilingPosition - floorPosition;
        long estimate;
        if (ceilingTimeUs > floorTimeUs) {
            estimate = floorPosition + (long) ((double) (targetTimeUs - floorTimeUs)
                    / (ceilingTimeUs - floorTimeUs) * range);
        } else {
            estimate = floorPosition + range / 2;
        }
        long low = floorPosition + range / 4;
        long high = ceilingPosition - range / 4;
        return Math.max(low, Math.min(high, estimate));
    }

    /** Byte position proportional to {@code timeUs} within the stream. */
    private long estimatePosition(long timeUs) {
        if (durationUs <= 0 || inputLength <= 0) {
            return 0;
        }
        long position = (long) ((double) timeUs / durationUs * inputLength);
        return Math.max(0, Math.min(inputLength - 1, position));
    }
}
