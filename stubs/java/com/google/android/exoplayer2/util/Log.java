// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Log (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

/** Logging that goes to android.util.Log. */
public final class Log {

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
