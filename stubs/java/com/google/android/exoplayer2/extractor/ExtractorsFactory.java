// Stand-in for ExoPlayer's com.google.android.exoplayer2.extractor.ExtractorsFactory (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.extractor;

/** Makes fresh extractor instances. */
public interface ExtractorsFactory {

    Extractor[] createExtractors();
}
