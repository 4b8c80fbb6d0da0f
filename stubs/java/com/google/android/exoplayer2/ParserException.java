// Stand-in for ExoPlayer's com.google.android.exoplayer2.ParserException (2.9/2.10 fork), written from the app's calls.
package com.google.android.exoplayer2;

import java.io.IOException;

/** Thrown when media data cannot be parsed. */
public class ParserException extends IOException {

    public ParserException() {
        super();
    }

    public ParserException(String message) {
        super(message);
    }

    public ParserException(Throwable cause) {
        super(cause);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
