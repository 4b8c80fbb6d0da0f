/*
 * Tests the cache check that follows building a CacheManager: whether it deletes the cached
 * base.js file, resets the failure count and stores the check time, depending on the stored values
 * and the file's size. setUp rebuilds the shared StorageUtils preferences and empties them, cached
 * writes a file of a given length, and check builds a manager and waits for its cacheChecked flag.
 */
package youtube.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import base.util.StorageUtils;
import media.player.PlayerView;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheValidityTaskTest {
    /**
     * Preference keys under which the test finds the last-check time in milliseconds and the
     * failure count.
     */
    private static final String LAST_CHECK = "3F03CE30A8A90D700D80647BDA075149";
    private static final String FAILURES = "4CDA2777C3D8854A0C30B8B5FF70C373";
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Cleared first, so building PlayerView sets the preferences up again for this test.
        StorageUtils.preferences = null;
        new PlayerView(context); // the player sets up the cache's preferences
        prefs = StorageUtils.preferences;
        prefs.edit().clear().commit();
    }

    private File cached(long bytes) throws Exception {
        // Every call uses the same path, so each cached call replaces the previous file.
        File file = new File(context.getDir("ytb_cache", Context.MODE_PRIVATE), "base.js");
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Only the length matters here; setLength sizes the file without writing any data.
            out.setLength(bytes);
        }
        return file;
    }

    /** Builds the manager as YoutubePlayer does and waits for its validity check. */
    private void check() throws InterruptedException {
        CacheManager manager = new CacheManager(context);
        // Polls the flag up to 300 times with 10 ms sleeps, about three seconds in all.
        for (int i = 0; i < 300 && !manager.cacheChecked; i++) {
            Thread.sleep(10);
        }
        assertTrue(manager.cacheChecked);
    }

    @Test
    public void firstCheckClearsTheCacheAndStampsTheTime() throws Exception {
        File file = cached(10);
        check();
        assertFalse(file.exists());
        // With no stored check time the check counts as a first one.
        assertTrue(prefs.getLong(LAST_CHECK, 0) > 0);
    }

    @Test
    public void cacheIsKeptUntilFiveFailuresOrEightMegabytes() throws Exception {
        // The last check is three days back (86400000 ms per day) with four failures, and under
        // these values a 1000-byte file survives.
        prefs.edit().putLong(LAST_CHECK, System.currentTimeMillis() - 3 * 86400000L).putInt(FAILURES, 4).commit();
        File small = cached(1000);
        check();
        assertTrue(small.exists());

        prefs.edit().putInt(FAILURES, 5).commit();
        check();
        assertFalse(small.exists());
        // The default of -1 proves the count was written back as 0 rather than just missing.
        assertEquals(0, prefs.getInt(FAILURES, -1));

        // 0x800001 is 8388609 bytes, one byte over 8 MiB, and a file that size is deleted.
        File big = cached(0x800001);
        check();
        assertFalse(big.exists());

        // Once the last check is four days back, even a 10-byte file is deleted.
        prefs.edit().putLong(LAST_CHECK, System.currentTimeMillis() - 4 * 86400000L).commit();
        File old = cached(10);
        check();
        assertFalse(old.exists());
    }
}
