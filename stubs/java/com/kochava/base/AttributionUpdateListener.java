// Stand-in for the Kochava Tracker SDK (AttributionUpdateListener), written from the app's calls.
package com.kochava.base;

/** Told when the install's attribution changes; the stand-in never has a change to report. */
public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
