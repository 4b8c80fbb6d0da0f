/*
 * Tests PreferencesProxy storage. Values written through one proxy from the app's factory must be
 * readable through a second one. A legacy SharedPreferences store handed in through
 * PreferencesSettings is copied in on first use, then emptied and dropped from the settings.
 */
package preferences.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.SayHiPrefsFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesProxyTest {

    @Test
    public void appPreferencesKeepValuesAcrossProxiesOfTheSameName() {
        // Each invoke call yields its own proxy, and the second must see what the first wrote.
        Preferences first = SayHiPrefsFactory.INSTANCE.invoke();
        first.putString("greeting", "hello");
        first.putInt("count", 3);

        Preferences second = SayHiPrefsFactory.INSTANCE.invoke();
        assertEquals("hello", second.getString("greeting", null));
        assertEquals(3, second.getInt("count", 0));
    }

    @Test
    public void legacySharedPreferencesAreImportedOnceAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences legacy = context.getSharedPreferences("legacy_store", 0);
        // commit writes synchronously, so the legacy values exist before the proxy reads them.
        legacy.edit().putString("name", "Asha").putBoolean("vip", true).putLong("seen", 42L).commit();

        PreferencesSettings settings = new PreferencesSettings("imported", VisitMode.DEFAULT, false, legacy);
        Preferences prefs = new PreferencesProxy(settings);
        assertEquals("Asha", prefs.getString("name", null));
        assertTrue(prefs.getBoolean("vip", false));
        assertEquals(42L, prefs.getLong("seen", 0));
        // After the import the legacy store is empty and the settings no longer reference it.
        assertTrue(legacy.getAll().isEmpty());
        assertNull(settings.sharedPref);

        // a legacy store seen again later is not copied over the imported values
        legacy.edit().putString("name", "Old").commit();
        // A fresh settings object with the same name and the refilled legacy store still reads the
        // imported value, not Old.
        Preferences again = new PreferencesProxy(new PreferencesSettings("imported", VisitMode.DEFAULT, false, legacy));
        assertEquals("Asha", again.getString("name", null));
    }
}
