/*
 * Robolectric tests of EventTracker that read the lines ShadowLog captured under the
 * FirebaseAnalytics tag and check the newest one.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.util2.AppUtilsKt;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    private static List<String> firebaseEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    @After
    public void tearDown() {
        // The last timestamp is shared state; resetting it stops one test's stamp from reaching
        // the next.
        AppUtilsKt.setLastTimestamp(0L);
    }

    @Test
    public void reportSendsTheParamsWithTheFrontStamp() {
        AppUtilsKt.setLastTimestamp(1234567L);
        new EventTracker("tracker_probe").addParam("slot", "s1").report();

        String event = firebaseEvents().get(firebaseEvents().size() - 1);
        assertTrue(event, event.startsWith("logEvent tracker_probe "));
        assertTrue(event, event.contains("slot=s1") && event.contains("front_stamp=1234567"));
    }

    @Test
    public void eventWithoutParamsOrFrontStampGoesOutBare() {
        // At 0 no front_stamp is added, so the line is just logEvent and the name.
        AppUtilsKt.setLastTimestamp(0L);
        new EventTracker("bare_probe").report();
        // The null-name report must add no line, since the newest line is still expected to be
        // bare_probe's.
        new EventTracker(null).report();

        List<String> events = firebaseEvents();
        assertEquals("logEvent bare_probe", events.get(events.size() - 1));
    }
}
