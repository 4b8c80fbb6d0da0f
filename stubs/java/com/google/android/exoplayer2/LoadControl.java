// Stand-in for ExoPlayer (2.9/2.10 fork) LoadControl, written from the app's calls.
package com.google.android.exoplayer2;

/**
 * Decides how much media is buffered. The app passes its own implementation (ExoLoadControl) to
 * ExoPlayerFactory.newSimpleInstance. The stand-in player loads no media, so it asks nothing of
 * it and the interface has no methods to implement.
 */
public interface LoadControl {
}
