// Stand-in for ExoPlayer (2.9/2.10 fork) ExoPlaybackException, written from the app's calls.
package com.google.android.exoplayer2;

import java.io.IOException;

/** A playback failure, reported through Player.EventListener.onPlayerError. */
public final class ExoPlaybackException extends Exception {
    /** The media source failed (loading or parsing); getSourceException gives the cause. */
    public static final int TYPE_SOURCE = 0;
    /** A renderer failed; getRendererException gives the cause. */
    public static final int TYPE_RENDERER = 1;
    /** Anything else; getUnexpectedException gives the cause. */
    public static final int TYPE_UNEXPECTED = 2;

    /** One of the TYPE_ constants. */
    public final int type;
    /** The failing renderer's index, or -1 when the failure is not a renderer's. */
    public final int rendererIndex;

    private ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause, -1);
    }

    public static ExoPlaybackException createForRenderer(Exception cause, int rendererIndex) {
        return new ExoPlaybackException(TYPE_RENDERER, cause, rendererIndex);
    }

    public static ExoPlaybackException createForUnexpected(RuntimeException cause) {
        return new ExoPlaybackException(TYPE_UNEXPECTED, cause, -1);
    }

    /** The cause of a TYPE_SOURCE failure. Throws IllegalStateException for any other type. */
    public IOException getSourceException() {
        if (type != TYPE_SOURCE) {
            throw new IllegalStateException();
        }
        return (IOException) getCause();
    }

    /** The cause of a TYPE_RENDERER failure. Throws IllegalStateException for any other type. */
    public Exception getRendererException() {
        if (type != TYPE_RENDERER) {
            throw new IllegalStateException();
        }
        return (Exception) getCause();
    }

    /** The cause of a TYPE_UNEXPECTED failure. Throws IllegalStateException for any other type. */
    public RuntimeException getUnexpectedException() {
        if (type != TYPE_UNEXPECTED) {
            throw new IllegalStateException();
        }
        return (RuntimeException) getCause();
    }
}
