// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.ExtractorOutput (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

/** Receives what an extractor finds: tracks and a seek map. */
public interface ExtractorOutput {

    /** The output for track {@code id} of C.TRACK_TYPE_ {@code type}, made on first call. */
    TrackOutput track(int id, int type);

    /** All tracks have been declared. */
    void endTracks();

    void seekMap(SeekMap seekMap);
}
