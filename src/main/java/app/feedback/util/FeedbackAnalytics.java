package app.feedback.util;

import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;

/**
 * Sends the help and feedback statistics events, given as a name followed by key, value pairs.
 */
public final class FeedbackAnalytics {
    private FeedbackAnalytics() {
    }

    /**
     * A key left without a value at the end is dropped.
     */
    public static void logEvent(String name, String... keyValues) {
        AnalyticsEvent event = EventFactory.create(name);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            event.put(keyValues[i], keyValues[i + 1]);
        }
        event.send();
    }

    public static void trackEvent(String name, String... keyValues) {
        logEvent(name, keyValues);
    }
}
