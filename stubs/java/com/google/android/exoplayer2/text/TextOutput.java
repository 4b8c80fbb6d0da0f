// Stand-in for ExoPlayer (2.9/2.10 fork) TextOutput, written from the app's calls.
package com.google.android.exoplayer2.text;

import java.util.List;

/** Receives the subtitle cues to show (addTextOutput). */
public interface TextOutput {

    /** The cues to show now; an empty list clears the subtitles. */
    void onCues(List<Cue> cues);
}
