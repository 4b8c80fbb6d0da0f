/*
 * Runs the statistics upload against a local BackendServer seeded with data, whose address reaches
 * the app through the ServerSetting system property. Twelve probe events are sent, then the
 * server's recorded device logs are polled until all twelve indices appear. Each recorded upload
 * is parsed as a JSON array, checked to hold at most 10 events, and counted if it brought new
 * probe indices.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.network2.ServerSetting;
import app.stats.event.AnalyticsEvent;
import backend.BackendServer;
import backend.DeviceRoutes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportServiceTest {
    /**
     * Static so that one server serves the whole class and can be started in the BeforeClass hook,
     * before the application exists.
     */
    static final BackendServer SERVER = BackendServer.withSeedData();

    /**
     * Runs in Robolectric's sandbox before the application is made, which gives the statistics
     * upload its address in onCreate (a static block would run there only after it).
     */
    @BeforeClass
    public static void startServer() throws IOException {
        // The string that start returns becomes the property value the app reads for its upload
        // address.
        System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    /** Sent statistics events reach api/log/addlogs in batches of at most 10 events. */
    @Test
    public void eventsAreUploadedInBatchesOfTen() throws Exception {
        // Twelve events are more than one batch of 10 can hold, so at least two uploads are
        // needed.
        for (int i = 0; i < 12; i++) {
            new AnalyticsEvent("batch_probe").put("n", String.valueOf(i)).send();
        }
        Set<String> received = new TreeSet<>();
        int uploadsWithProbe = 0;
        // Polls for up to 200 × 50 ms, about 10 seconds, and stops early once all twelve indices
        // have been seen.
        for (int wait = 0; wait < 200 && received.size() < 12; wait++) {
            Thread.sleep(50);
            // Counts start over on each pass because the log list only grows, and rereading it
            // from the start must not double-count.
            received.clear();
            uploadsWithProbe = 0;
            DeviceRoutes.Devices devices = DeviceRoutes.devices(SERVER.store);
            // Locks the same object the server is expected to lock while appending, so the list is
            // not read mid-append.
            synchronized (devices) {
                for (JsonObject upload : devices.logs) {
                    JsonArray batch = JsonParser.parseString(upload.get("body").getAsString()).getAsJsonArray();
                    // Every recorded upload must respect the limit, not only the ones that carry
                    // probe events.
                    assertTrue(batch.size() <= 10);
                    int before = received.size();
                    for (JsonElement e : batch) {
                        if ("batch_probe".equals(e.getAsJsonObject().get("event").getAsString())) {
                            received.add(e.getAsJsonObject().get("n").getAsString());
                        }
                    }
                    // An upload counts only if it added an index not yet seen, so a batch that
                    // repeats earlier indices is not counted.
                    uploadsWithProbe += received.size() > before ? 1 : 0;
                }
            }
        }
        assertEquals(12, received.size());
        // With 12 events and at most 10 per batch, at least 2 uploads must have carried them.
        assertTrue(uploadsWithProbe >= 2);
    }
}
