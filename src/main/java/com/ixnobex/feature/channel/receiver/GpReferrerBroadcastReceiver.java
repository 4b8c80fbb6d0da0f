/*
 * Handles the install-referrer broadcast: logs the "referrer" extra and forwards it to
 * ChannelManager, then reports an analytics event carrying the same value whether or not extras
 * were present.
 */
package com.ixnobex.feature.channel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.channel.source.ChannelManager;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import app.log.Logger;
import common.text.StringUtils;

public class GpReferrerBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String tag = "GpReferrerBroadcastReceiver";
        Logger.log(tag, "Received Google play install event >>>>>>");
        Bundle bundle = intent.getExtras();
        // Stays an empty string when the intent has no extras. If extras exist without a referrer
        // key, getString yields null, and null is what gets forwarded and reported.
        String referrer = "";
        if (bundle != null) {
            referrer = bundle.getString("referrer");
            Logger.log(tag, StringUtils.concat("Received referrer is = ", referrer));
            ChannelManager.getInstance().onChannelReceived(referrer);
        }

        AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("get_gp_refere");
        event.put("referer", referrer);
        ((AnalyticsEvent) event).report();
    }
}
