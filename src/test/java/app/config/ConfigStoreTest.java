package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.config.sync.ConfigSync;
import app.network2.ServerSetting;
import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote config as RalmenixApplication starts it: the cache load, the provider ask, the fetch
 * from api/appconfig/config/get, the 6-hourly updater, and the notices from other processes.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    // The application reads the server setting in onCreate, before any @Before.
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    private static boolean webPayEnabled() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ConfigStore.getInstance().getSection("base", "function_pay").getBoolean("web_enable", false)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void startFetchesConfigSchedulesUpdaterAndSavesCache() throws Exception {
        assertTrue(webPayEnabled());
        assertEquals("support@app.example",
                ConfigStore.getInstance().getSection("app_ui", "feedback").getString("email", null));
        // The provider's first ask started the periodic fetch, every 6 hours.
        assertNotNull(ConfigSync.updater);
        assertEquals(21600_000L, ConfigSync.updater.intervalMillis);
        assertTrue(FileUtils.read(ConfigStore.localCacheFile).contains("function_pay"));
    }

    @Test
    public void badContentKeepsConfigAndOtherProcessNoticesResetAndReload() throws Exception {
        assertTrue(webPayEnabled());
        assertNull(ConfigStore.parse("[1,2]"));
        ConfigStore.getInstance().applyConfig("not json");
        ConfigStore.getInstance().applyConfig("{}");
        assertTrue(ConfigStore.getInstance().getSection("base", "function_pay").getBoolean("web_enable", false));
        // A missing key reads as its default.
        assertEquals(7, ConfigStore.getInstance().getSection("base", "nothing").getInt("x", 7));

        // Another process saved a fetch to the shared cache file.
        FileUtils.write(ConfigStore.gson.toJson(ConfigStore.configMap), ConfigSync.cacheFile);
        // Another process's reset notice (not self) clears the map.
        ConfigSync.observer.onChange(false, (android.net.Uri) ConfigSync.resetConfigUriLazy.getValue());
        assertFalse(ConfigStore.getInstance().getSection("base", "function_pay").getBoolean("web_enable", false));
        // Its success notice reloads the shared cache file the fetch wrote.
        ConfigSync.observer.onChange(false, ConfigSync.getUpdateSuccUri(ConfigSync.INSTANCE));
        assertTrue(webPayEnabled());
    }
}
