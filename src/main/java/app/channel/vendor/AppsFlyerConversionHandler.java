/*
 * Handles AppsFlyer install-conversion data for an AppsFlyerSession and writes the results into
 * that session's public fields. When conversion data loads, it logs a first_open event and may
 * derive a first-launch channel from the adgroup value. It then picks af_channel, or af_status if
 * that is empty, as the sub-channel to store and dispatch through the channel host. Finally it
 * sends an af_data_get event that describes all the data and the time since the session started.
 * The failure and app-open callbacks do nothing.
 */
package app.channel.vendor;

import android.text.TextUtils;

import app.channel.source.ChannelManager;
import app.core.util.Logger;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import app.common.AppContext;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Iterator;
import java.util.Map;

public class AppsFlyerConversionHandler implements AppsFlyerConversionListener {
    public final AppsFlyerSession impl;
    /**
     * Session start time in milliseconds, used to compute wait_time for both events.
     */
    public final long startTime;

    public AppsFlyerConversionHandler(AppsFlyerSession aAppsFlyerSession, long currentTimeMillis) {
        this.impl = aAppsFlyerSession;
        this.startTime = currentTimeMillis;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
        AppsFlyerLib.getInstance().trackEvent(AppContext.context, "first_open", null);

        String firstLaunch = null;
        String firstItem = "";
        String firstItemKey = "adgroup";
        String firstLaunchKey = "is_first_launch";

        // Runs only while the session still has no channel, so an adgroup can set it at most once
        // per session.
        if (TextUtils.isEmpty(impl.channel)) {
            firstItem = conversionData.get(firstItemKey);
            firstLaunch = conversionData.get(firstLaunchKey);

            if (!TextUtils.isEmpty(firstItem) && "true".equals(firstLaunch)) {
                String item = firstItem;
                // Only adgroup values longer than 10 characters are used, and only their first 10
                // characters become the channel. For example, a 14-character adgroup yields its
                // first 10, while a 10-character one is ignored.
                if (item.length() > 10) {
                    impl.channel = item.substring(0, 10);
                    Logger.putString("key_af_first_item", impl.channel);
                    impl.source = "af";
                    long waitTime = System.currentTimeMillis() - startTime;
                    AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("fb_link_get");
                    event.addParam("item_name", firstItem);
                    event.addParam("wait_time", String.valueOf(waitTime));
                    event.addParam("item_src", impl.source);
                    event.send();
                }
            }
        }

        impl.cachedChannel = conversionData.get("af_channel");

        // af_status is the fallback when af_channel is missing or empty.
        if (TextUtils.isEmpty(impl.cachedChannel)) {
            impl.cachedChannel = conversionData.get("af_status");
        }

        // The value is stored under key_af_channel before dispatch, so AppsFlyerSession.getChannel
        // can recover it from storage later.
        if (!TextUtils.isEmpty(impl.cachedChannel)) {
            Logger.putString("key_af_channel", impl.cachedChannel);
            ChannelManager.getInstance().dispatchSubChannel(impl.cachedChannel);
        }

        long waitTime = System.currentTimeMillis() - startTime;
        StringBuilder builder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = conversionData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> item = iterator.next();
            // Each entry is rendered as key="value", joined by a comma and a space, for example
            // a="1", b="2", in the map's iteration order.
            builder.append(item.getKey()).append('=').append('"').append(item.getValue()).append('"');
            if (iterator.hasNext()) {
                builder.append(',').append(' ');
            }
        }
        AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("af_data_get");
        event.addParam("item_src", builder.toString());
        event.addParam("wait_time", String.valueOf(waitTime));
        // String.valueOf turns a missing channel into the text null.
        event.addParam("item_type", String.valueOf(impl.cachedChannel));
        event.send();
    }

    @Override
    public void onInstallConversionFailure(String message) {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> conversionData) {

    }

    @Override
    public void onAttributionFailure(String message) {

    }
}
