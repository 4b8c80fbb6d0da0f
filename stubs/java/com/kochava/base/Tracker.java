// Stand-in for the Kochava Tracker SDK (Tracker), written from the app's calls.
package com.kochava.base;

import android.content.Context;

/**
 * Takes the app's configuration and answers attribution queries. Attribution comes from
 * Kochava's server, which is not reachable here, so the attribution is always "" (none) and the
 * update listener is kept but never called.
 */
public final class Tracker {
    private static Configuration configuration;

    private Tracker() {
    }

    /** Keeps the configuration; a later call replaces it. */
    public static synchronized void configure(Configuration config) {
        configuration = config;
    }

    /** The attribution JSON as a string; "" since none is ever received. Never null. */
    public static String getAttribution() {
        return "";
    }

    /** Settings for configure(): the app GUID and the listener for attribution updates. */
    public static class Configuration {
        private final Context context;
        private String appGuid;
        private AttributionUpdateListener attributionUpdateListener;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setAttributionUpdateListener(AttributionUpdateListener listener) {
            this.attributionUpdateListener = listener;
            return this;
        }
    }
}
