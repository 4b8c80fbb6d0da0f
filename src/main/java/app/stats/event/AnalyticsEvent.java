package app.stats.event;

import app.report.ReportService;

import java.util.HashMap;

/**
 * One named statistics event: collects string parameters and hands them to the ReportService
 * upload queue.
 */
public class AnalyticsEvent {
    public final String name;

    public final HashMap<String, String> params = new HashMap<>();

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    /**
     * Returns this so calls can be chained before send().
     */
    public AnalyticsEvent put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public AnalyticsEvent addParam(String key, String value) {
        return put(key, value);
    }

    /**
     * Queues the event with a copy of its parameters; the upload happens later, in a batch.
     */
    public void send() {
        ReportService.report(name, params);
    }

    public void report() {
        send();
    }
}
