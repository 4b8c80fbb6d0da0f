/*
 * Collects string parameters for one event name and, on report, sends the event to three sinks
 * with the same parameters: an EventFactory event, Firebase Analytics and AppEventsLogger. Every
 * adder funnels into addParam and returns this, so calls can be chained. send does exactly what
 * report does.
 */
package analytics;

import android.os.Bundle;

import app.common.AppContext;
import base.analytics.EventFactory;
import app.stats.event.AnalyticsEvent;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import app.util2.AppUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Builds one named event with string parameters and sends it to the report pipeline, Firebase
 * Analytics and AppEventsLogger.
 */
public final class EventTracker {

    public final String eventName;

    /**
     * Created on the first getParams call through ParamsFactory, so each tracker gets its own
     * empty map, and a key added twice keeps its last value.
     */
    public final Lazy params = LazyKt.lazy(ParamsFactory.INSTANCE);

    public EventTracker(String eventName) {
        this.eventName = eventName;
    }

    public final HashMap<String, String> getParams() {
        return (HashMap) params.getValue();
    }

    public final EventTracker addParam(String key, String value) {
        getParams().put(key, value);
        return this;
    }

    public final EventTracker addParams(HashMap<String, String> map) {
        getParams().putAll(map);
        return this;
    }

    public final EventTracker put(String key, String value) {
        return addParam(key, value);
    }

    public final EventTracker setParam(String key, String value) {
        return addParam(key, value);
    }

    public final void send() {
        report();
    }

    public final void report() {
        // With a null name nothing is sent and no front_stamp is added.
        if (null != this.eventName) {
            long lastTimestamp = AppUtilsKt.getLastTimestamp();
            // front_stamp goes into the map itself, so all three sinks receive it and the
            // non-empty branch is always taken. A second report overwrites it with the newer
            // timestamp.
            if (lastTimestamp > 0) {
                addParam("front_stamp", String.valueOf(lastTimestamp));
            }

            // With no parameters, Firebase and AppEventsLogger get a null bundle rather than an empty one.
            if (getParams().size() == 0) {
                EventFactory.create(this.eventName).send();
                FirebaseAnalytics.getInstance(AppContext.get()).logEvent(this.eventName, null);
                AppEventsLogger.newLogger(AppContext.get()).logEvent(this.eventName, (Bundle) null);
            } else {
                AnalyticsEvent event = EventFactory.create(this.eventName);
                HashMap<String, String> eventParams = this.getParams();
                if (eventParams != null) {
                    // The entries are copied into the event's own params, which are separate from
                    // this tracker's map.
                    event.params.putAll(eventParams);
                }
                event.send();

                // The same parameters are copied into a Bundle as strings for Firebase and AppEventsLogger.
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : getParams().entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                FirebaseAnalytics.getInstance(AppContext.get()).logEvent(this.eventName, bundle);

                AppEventsLogger.newLogger(AppContext.get()).logEvent(this.eventName, bundle);
            }
        }
    }
}
