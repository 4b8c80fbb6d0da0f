// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.Loader (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Loader: the app only uses its exception for unexpected (non-IO) load failures. */
public final class Loader {

    private Loader() {
    }

    /** Wraps a non-IOException thrown while loading. */
    public static final class UnexpectedLoaderException extends IOException {

        public UnexpectedLoaderException(Throwable cause) {
            super("Unexpected " + cause.getClass().getSimpleName() + ": " + cause.getMessage(),
                    cause);
        }
    }
}
