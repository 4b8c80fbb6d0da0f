/*
 * Holds one surface layout helper whose body is empty.
 */
package app.surface;

public final class SurfaceUtils {

    /** No-op. */
    public static void applySurfaceLayout(SurfaceHost surfaceHost,
                                           int mDuration, int mPosition, int scale) {
    }
}
