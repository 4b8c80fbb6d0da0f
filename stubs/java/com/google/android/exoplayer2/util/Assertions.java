// Stand-in for ExoPlayer's com.google.android.exoplayer2.util.Assertions (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.util;

/** Argument and state checks that throw on failure. */
public final class Assertions {

    private Assertions() {
    }

    /** @throws IllegalStateException if {@code expression} is false */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** Returns {@code reference}; throws NullPointerException if it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
