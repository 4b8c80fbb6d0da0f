/*
 * Reads the saved phone country list on a background thread, parses it, and hands it to the
 * listener on the main thread.
 */
package app.sms;

import android.text.TextUtils;

import pay.helper.JsonUtils;
import app.thread.ThreadUtils;
import c.h.a.api.ConfigResponse;
import app.area.cache.PhoneAreaCache;
import c.h.a.core.security.GaloLog;

import java.util.List;

public class CountryLoader {

    public interface Listener {

        void onCountriesLoaded(List<ConfigResponse.Country> countries);
    }

    // Falls back to the country list cached on the device
    public static void loadCountries(CountryLoader loader, Listener listener) {
        ThreadUtils.runOnBackground(() -> {
            String json = PhoneAreaCache.companion.readPhoneArea();
            // With no saved JSON the listener is never called, so callers get no result rather
            // than an empty list.
            if (TextUtils.isEmpty(json)) {
                return;
            }

            try {
                List<ConfigResponse.Country> countries = JsonUtils.fromJsonArray(json, ConfigResponse.Country.class);
                ThreadUtils.runOnMain(() -> loader.notifyListener(listener, countries));
            } catch (Exception e) {
                // A parse failure is only logged, and again the listener hears nothing.
                GaloLog.logError(e);
            }
        });
    }

    public void notifyListener(Listener listener, List<ConfigResponse.Country> countries) {
        if (listener != null) {
            listener.onCountriesLoaded(countries);
        }
    }
}
