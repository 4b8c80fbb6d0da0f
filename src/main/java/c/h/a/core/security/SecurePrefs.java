/*
 * Writes a fixed key string into an EncryptedSharedPreferences file backed by an AES256-GCM master
 * key. clear() delegates to saveKey(), which overwrites the "x_decode_key" entry rather than
 * removing anything. getPrefs gets its context through the service locator, so ContextProvider
 * must be registered first; any failure there yields null and the write is skipped.
 */
package c.h.a.core.security;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import app.feature.kit.env.provider.ContextProvider;
import app.base.service.locator.core.ISPService;

public final class SecurePrefs {

    public static final EncryptedPrefsHelper helper = new EncryptedPrefsHelper();

    /**
     * Synchronized on the class, while saveKey also locks the helper, so concurrent calls write
     * one at a time.
     */
    public static final synchronized void clear() {

        helper.saveKey();

    }

    public static final class EncryptedPrefsHelper {

        public EncryptedPrefsHelper() {
        }

        /**
         * Builds the master key and the preferences again on every call; nothing is cached between
         * calls.
         */
        public final SharedPreferences getPrefs() {
            try {
                Context context = ((ContextProvider) ISPService.getService(ContextProvider.class)).getContext();
                MasterKey.KeyScheme keyScheme = MasterKey.KeyScheme.AES256_GCM;
                MasterKey.Builder builder = new MasterKey.Builder(context, "_androidx_security_master_key_");
                builder.setKeyScheme(keyScheme);
                MasterKey masterKey = builder.build();

                // Preference names are encrypted with AES256-SIV and values with AES256-GCM.
                return EncryptedSharedPreferences.create(context, "x_decode_filename", masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Throwable e) {
                return null;
            }
        }

        public final void saveKey() {
            synchronized (this) {
                try {
                    SharedPreferences prefs = this.getPrefs();
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        if (editor != null) {
                            editor = editor.putString("x_decode_key", "rz18efAXUbdiaO7k,rz18efAXUbdiaO7k");
                            if (editor != null) {
                                // commit writes synchronously, and its boolean result is ignored.
                                editor.commit();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from the write are logged under GaloLog's error tag. getPrefs
                    // failures never reach here because getPrefs catches Throwable itself.
                    GaloLog.logError(e);
                }

            }
        }

    }
}
