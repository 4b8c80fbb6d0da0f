// Stand-in for Firebase Analytics (FirebaseAnalytics), written from the app's calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Accepts the app's events. With no Firebase project behind it nothing is sent or kept; each
 * event is only written to the log.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Logs the event name and its parameters (a null bundle means no parameters). */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + (params != null ? " " + params : ""));
    }
}
