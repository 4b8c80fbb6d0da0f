package base.analytics;

import app.stats.event.AnalyticsEvent;

/**
 * Creates the statistics event for an event name.
 */
public final class EventFactory {
    private EventFactory() {
    }

    public static AnalyticsEvent create(String name) {
        return new AnalyticsEvent(name);
    }
}
