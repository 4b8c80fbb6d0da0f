package app.ralmenix;

import analytics.EventTracker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Measures durations in nanoseconds. Every method does nothing unless enabled is true.
 */
public final class TimingTracker {
    public boolean enabled;
    public final Map<String, Long> laps = new LinkedHashMap<>();
    public long lastTime;
    public long startTime;

    /**
     * Records the time since the previous lap or start. Reusing a name overwrites its value but
     * keeps its first position in the map.
     */
    public final void lap(String func) {
        if (this.enabled) {
            long nanoTime = System.nanoTime();
            long elapsed = nanoTime - this.lastTime;
            this.laps.put(func, Long.valueOf(elapsed));
            this.lastTime = nanoTime;
        }
    }

    public final void start() {
        if (this.enabled) {
            long nanoTime = System.nanoTime();
            this.startTime = nanoTime;
            this.lastTime = nanoTime;
        }
    }

    /**
     * Reports the total time since start, for example 5000000 for 5 ms, then every recorded lap.
     * Laps are not cleared, so a later stop reports them again.
     */
    public final void stop(String eventName) {
        if (this.enabled) {
            if (eventName != null) {
                long nanoTime = System.nanoTime() - this.startTime;
                EventTracker eventTracker = new EventTracker(eventName);
                eventTracker.addParam("on_time", String.valueOf(nanoTime));
                eventTracker.report();
            }
            for (Map.Entry<String, Long> entry : this.laps.entrySet()) {
                String key = entry.getKey();
                long longValue = entry.getValue().longValue();
                EventTracker eventTracker2 = new EventTracker(key);
                eventTracker2.addParam("on_time", String.valueOf(longValue));
                eventTracker2.report();
            }
        }
    }
}
