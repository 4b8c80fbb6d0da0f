// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.TimestampAdjuster (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

import com.google.android.exoplayer2.C;

/**
 * Shifts stream timestamps so the first sample lands on a chosen time, and unwraps 33-bit MPEG
 * 90 kHz timestamps.
 */
public final class TimestampAdjuster {

    /** As the first sample time: keep timestamps as they are. */
    public static final long DO_NOT_OFFSET = Long.MAX_VALUE;

    /** MPEG timestamps are 33 bits wide and wrap around. */
    private static final long MAX_PTS_PLUS_ONE = 0x200000000L;

    private long firstSampleTimestampUs;
    private long timestampOffsetUs;
    private volatile long lastSampleTimestampUs = C.TIME_UNSET;

    public TimestampAdjuster(long firstSampleTimestampUs) {
        setFirstSampleTimestampUs(firstSampleTimestampUs);
    }

    /** Sets the wanted time of the first sample; the offset is worked out on the next sample. */
    public synchronized void setFirstSampleTimestampUs(long firstSampleTimestampUs) {
        if (lastSampleTimestampUs != C.TIME_UNSET) {
            throw new IllegalStateException("samples already adjusted");
        }
        this.firstSampleTimestampUs = firstSampleTimestampUs;
    }

    public long getFirstSampleTimestampUs() {
        return firstSampleTimestampUs;
    }

    /** The offset added to sample times, or C.TIME_UNSET before the first sample. */
    public long getTimestampOffsetUs() {
        if (firstSampleTimestampUs == DO_NOT_OFFSET) {
            return 0;
        }
        return lastSampleTimestampUs == C.TIME_UNSET ? C.TIME_UNSET : timestampOffsetUs;
    }

    /** Forgets the offset; the next sample sets it again. */
    public synchronized void reset() {
        lastSampleTimestampUs = C.TIME_UNSET;
    }

    /** Adjusts a 33-bit 90 kHz timestamp, choosing the wrap-around closest to the last sample. */
    public long adjustTsTimestamp(long pts90Khz) {
        if (pts90Khz == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        if (lastSampleTimestampUs != C.TIME_UNSET) {
            long lastPts = usToPts(lastSampleTimestampUs);
            long closestWrapCount = (lastPts + (MAX_PTS_PLUS_ONE / 2)) / MAX_PTS_PLUS_ONE;
            long ptsWrapBelow = pts90Khz + (MAX_PTS_PLUS_ONE * (closestWrapCount - 1));
            long ptsWrapAbove = pts90Khz + (MAX_PTS_PLUS_ONE * closestWrapCount);
            pts90Khz = Math.abs(ptsWrapBelow - lastPts) < Math.abs(ptsWrapAbove - lastPts)
                    ? ptsWrapBelow : ptsWrapAbove;
        }
        return adjustSampleTimestamp(ptsToUs(pts90Khz));
    }

    /** Adds the offset to a time in microseconds; the first call fixes the offset. */
    public long adjustSampleTimestamp(long timeUs) {
        if (timeUs == C.TIME_UNSET) {
            return C.TIME_UNSET;
        }
        synchronized (this) {
            if (lastSampleTimestampUs == C.TIME_UNSET) {
                timestampOffsetUs = firstSampleTimestampUs == DO_NOT_OFFSET
                        ? 0 : firstSampleTimestampUs - timeUs;
            }
            lastSampleTimestampUs = timeUs;
        }
        return timeUs + timestampOffsetUs;
    }

    /** 90 kHz ticks to microseconds. */
    public static long ptsToUs(long pts) {
        return (pts * 1000000L) / 90000L;
    }

    /** Microseconds to 90 kHz ticks. */
    public static long usToPts(long us) {
        return (us * 90000L) / 1000000L;
    }
}
