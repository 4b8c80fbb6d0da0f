/*
 * Runs on its own thread to find a device id by trying ReferrerIdSource lookups in a fixed order
 * and stopping at the first non-empty result. The order is the client lookup on the app context
 * and then the plugin context, the binder lookup on both, and finally the last client pair. Each
 * fallback that succeeds reports a "gd_fetcher" event naming its source. Start and result
 * callbacks are posted through ThreadUtils rather than called on this thread, and the result is
 * posted even when every lookup failed.
 */
package app.activation;

import android.content.Context;
import android.text.TextUtils;

import app.thread.ThreadUtils;
import app.activation.api.config.ActivationConfig;
import app.activation2.ActivationManager;
import app.base.service.locator.core.ISPService;
import app.core.feature.activation.util.ReferrerIdSource;
import app.feature.kit.env.provider.ContextProvider;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;

public class DeviceIdFetcher extends Thread {
    public interface FetchListener {
        void onFetchStart();
        void onFetchSuccess(String deviceId);
    }

    /**
     * Read by the posted runnables when they execute, so it must be set before start() for
     * onFetchStart to reach it.
     */
    public FetchListener listener;

    /**
     * Holds the latest lookup result; it can be null or empty when all sources fail, and that
     * value is still passed to onFetchSuccess.
     */
    public String deviceId = null;

    public static Context getAppContext() {
        return ISPService.getService(ContextProvider.class).getContext();
    }

    public static Context getPluginContext() {
        // Returns null while ActivationManager has no config.
        ActivationConfig config = ActivationManager.getInstance().config;
        if (config == null) {
            return null;
        }
        return config.pluginContext;
    }

    @Override
    public void run() {
        super.run();
        // Posted rather than called, so onFetchStart may run after the lookups below have begun.
        ThreadUtils.post(2, new Runnable() {
            @Override
            public void run() {
                FetchListener current = listener;
                if (current != null) {
                    current.onFetchStart();
                }
            }
        });

        // A success from the app-context client lookup reports no event; only the fallbacks do.
        deviceId = ReferrerIdSource.fetchFromClient(getAppContext());

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ReferrerIdSource.fetchFromClient(getPluginContext());
            if (!TextUtils.isEmpty(deviceId) ) {
                AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("gd_fetcher");
                event.put("from", "replugin_client");
                // Only the id's hashCode is reported, never the id itself.
                event.put("val", String.valueOf(deviceId.hashCode()));
                event.report();
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ReferrerIdSource.fetchFromBinder(getAppContext());
            if (!TextUtils.isEmpty(deviceId) ) {
                AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("gd_fetcher");
                event.put("from", "binder");
                event.put("val", String.valueOf(deviceId.hashCode()));
                event.report();
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            // The binder lookup on the plugin context is skipped while no config exists.
            Context pluginContext =  getPluginContext();
            if (pluginContext != null) {
                deviceId = ReferrerIdSource.fetchFromBinder(pluginContext);
                if (!TextUtils.isEmpty(deviceId) ) {
                    AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("gd_fetcher");
                    event.put("from", "replugin_binder");
                    event.put("val", String.valueOf(deviceId.hashCode()));
                    event.report();
                }
            }
        }

        // 最后再考虑华为渠道
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ReferrerIdSource.fetchFromHuaweiClient(getAppContext());
            if (!TextUtils.isEmpty(deviceId) ) {
                AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("gd_fetcher");
                event.put("from", "huawei_client");
                event.put("val", String.valueOf(deviceId.hashCode()));
                event.report();
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ReferrerIdSource.fetchFromHuaweiClient(getPluginContext());
            if (!TextUtils.isEmpty(deviceId) ) {
                AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("gd_fetcher");
                event.put("from", "huawei_replugin_client");
                event.put("val", String.valueOf(deviceId.hashCode()));
                event.report();
            }
        }

        // Runs after every lookup, so listeners get onFetchSuccess with a null or empty id when
        // nothing was found; ActivationDataReader.fetchListener then skips storing it.
        ThreadUtils.post(2, new Runnable() {
            @Override
            public void run() {
                FetchListener current = listener;
                if (current != null) {
                    current.onFetchSuccess(deviceId);
                }
            }
        });
    }
}
