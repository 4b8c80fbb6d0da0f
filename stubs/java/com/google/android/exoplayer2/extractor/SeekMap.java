// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.SeekMap (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

/** Maps a playback time to where reading should start in the stream. */
public interface SeekMap {

    boolean isSeekable();

    /** Duration in microseconds, or C.TIME_UNSET. */
    long getDurationUs();

    /** The seek point(s) at or around {@code timeUs}. */
    SeekPoints getSeekPoints(long timeUs);

    /** One or two seek points: {@code first} at or before the time, {@code second} after it. */
    final class SeekPoints {

        public final SeekPoint first;
        public final SeekPoint second;

        public SeekPoints(SeekPoint point) {
            this(point, point);
        }

        public SeekPoints(SeekPoint first, SeekPoint second) {
            if (first == null || second == null) {
                throw new NullPointerException();
            }
            this.first = first;
            this.second = second;
        }
    }

    /** A stream that can only be read from its start. */
    final class Unseekable implements SeekMap {

        private final long durationUs;
        private final SeekPoints startSeekPoints;

        public Unseekable(long durationUs) {
            this.durationUs = durationUs;
            this.startSeekPoints = new SeekPoints(SeekPoint.START);
        }

        @Override
        public boolean isSeekable() {
            return false;
        }

        @Override
        public long getDurationUs() {
            return durationUs;
        }

        @Override
        public SeekPoints getSeekPoints(long timeUs) {
            return startSeekPoints;
        }
    }
}
