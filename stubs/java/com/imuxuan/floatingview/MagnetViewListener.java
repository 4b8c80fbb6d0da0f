// Stand-in for FloatingView (com.imuxuan.floatingview, not served here), written from the app's
// calls: CallFloatResumeListener implements the click callback.
package com.imuxuan.floatingview;

/** Told when the user taps (rather than drags) a {@link FloatingMagnetView}. */
public interface MagnetViewListener {
    void onClick(FloatingMagnetView magnetView);
}
