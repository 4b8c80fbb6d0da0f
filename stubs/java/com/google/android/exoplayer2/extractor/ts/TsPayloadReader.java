// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.ts.TsPayloadReader (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor.ts;

/** Packet flags passed to readers, and the track id generator they use. */
public interface TsPayloadReader {

    /** The packet starts a payload unit. */
    int FLAG_PAYLOAD_UNIT_START_INDICATOR = 1;
    /** The packet is a random access point. */
    int FLAG_RANDOM_ACCESS_INDICATOR = 2;
    /** The payload starts with an access unit / syncword. */
    int FLAG_DATA_ALIGNMENT_INDICATOR = 4;

    /** Hands out track ids {@code first, first + increment, ...} and matching format ids. */
    final class TrackIdGenerator {

        private static final int ID_UNSET = Integer.MIN_VALUE;

        private final int firstTrackId;
        private final int trackIdIncrement;
        private int trackId;
        private String formatId;

        public TrackIdGenerator(int firstTrackId, int trackIdIncrement) {
            this.firstTrackId = firstTrackId;
            this.trackIdIncrement = trackIdIncrement;
            this.trackId = ID_UNSET;
        }

        /** Moves to the next id; call before getTrackId/getFormatId. */
        public void generateNewId() {
            trackId = trackId == ID_UNSET ? firstTrackId : trackId + trackIdIncrement;
            formatId = String.valueOf(trackId);
        }

        public int getTrackId() {
            checkGenerated();
            return trackId;
        }

        public String getFormatId() {
            checkGenerated();
            return formatId;
        }

        private void checkGenerated() {
            if (trackId == ID_UNSET) {
                throw new IllegalStateException("generateNewId() has not been called");
            }
        }
    }
}
