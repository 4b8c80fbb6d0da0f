// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Predicate (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

/** A yes/no test on a value (DefaultHttpDataSource takes one for content types). */
public interface Predicate<T> {

    boolean evaluate(T input);
}
