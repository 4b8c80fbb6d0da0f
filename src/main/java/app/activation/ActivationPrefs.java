/*
 * Wraps one lazily created SharedPreferences file for the activation code in static get and put
 * helpers. Each helper calls ensurePrefs first, so callers need no setup beyond ISPService having
 * a context.
 */
package app.activation;

import android.content.SharedPreferences;

import app.core.common.util.prefs.PrefsFactory;
import app.base.service.locator.core.ISPService;

/**
 * Static access to the "activation.pre" preferences, created on first use from
 * ISPService.getContext().
 */
public class ActivationPrefs {
    public static SharedPreferences prefs;

    public static void ensurePrefs() {
        if(prefs == null) {
            prefs = PrefsFactory.getSharedPreferences(ISPService.getContext(), "activation.pre");
        }
    }

    public static boolean putString(String key, String value) {
        ensurePrefs();

        // Writes lock the shared instance so edits made through this class run one at a time;
        // commit writes synchronously and returns false if the write failed.
        synchronized(prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            return editor.commit();
        }
    }

    public static boolean putBoolean(String key, boolean value) {
        ensurePrefs();

        synchronized(prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            return editor.commit();
        }
    }

    public static boolean putLong(String key, long value) {
        ensurePrefs();

        synchronized(prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            return editor.commit();
        }
    }

    public static String getString(String key, String defValue) {
        ensurePrefs();

        // Reads take no lock.
        return prefs.getString(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        ensurePrefs();

        return prefs.getLong(key, defValue);
    }
}
