/*
 * Configures the Kochava tracker for an app GUID and gets attribution two ways, through an update
 * listener and through an immediate fetch task, both of which go through applyAttribution. A
 * usable attribution sets channel and campaignId to the campaign name, or to the campaign id when
 * the name is empty. dispatchChannel then logs an event, stores the value and passes it to the
 * channel host. The getters fall back to the stored values when the fields are empty.
 */
package app.channel.vendor;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import app.channel.contract.AttributionProvider;
import app.channel.source.ChannelManager;
import app.core.util.Logger;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import app.common.AppContext;
import app.thread.ThreadUtils;

import com.kochava.base.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class KochavaSession implements AttributionProvider {
    public String channel;
    public String campaignId;
    public String appGuid;

    public KochavaSession(String appGuid) {
        this.appGuid = appGuid;

        // Init Kochava with appGuid, and add update listener
        Log.d("KochavaImpl", "Kochava init");
        System.currentTimeMillis();
        Application app = (Application) AppContext.context;
        KochavaAttributionListener updatingListener = new KochavaAttributionListener(this);

        Tracker.configure(new Tracker.Configuration(app)
                .setAppGuid(this.appGuid)
                .setAttributionUpdateListener(updatingListener));

        // The fetch is scheduled alongside the listener, so applyAttribution may run twice and
        // dispatch the same channel twice.
        ThreadUtils.execute(2, new KochavaFetchTask(this));
    }

    @Override
    public String getChannel() {
        if (TextUtils.isEmpty(channel)) {
            channel = Logger.getString("key_kochaca_channel", "");
        }

        return channel;
    }

    @Override
    public String getSubChannel() {
        if (TextUtils.isEmpty(campaignId)) {
            campaignId = Logger.getString("key_kochaca_sub_channel", "");
        }

        return campaignId;
    }

    public void dispatchChannel(String channel) {
        AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("cha_kochava");
        event.addParam("act", "dispatch");
        event.addParam("channel", channel);
        event.send();

        // The same value is stored under both keys, so after a restart the channel and the
        // sub-channel read back as equal.
        Logger.putString("key_kochaca_channel", channel);
        Logger.putString("key_kochaca_sub_channel", channel);
        ChannelManager.getInstance().dispatchSubChannel(channel);
    }

    public static void applyAttribution(KochavaSession aImpl, String attribution) {
        // Callers must pass a non-null string, since null throws on this line before any JSON
        // parse.
        if (attribution.isEmpty()) return;

        try {
            // Malformed JSON fails here, before any field is written, and leaves the session
            // unchanged.
            JSONObject attributionJson = new JSONObject(attribution);

            // Nothing to dispatch when Kochava reports no attribution.
            if ("false".equals(attributionJson.optString("attribution", ""))) return;

            aImpl.channel = attributionJson.optString("campaign");
            if (TextUtils.isEmpty(aImpl.channel)) {
                aImpl.channel = attributionJson.optString("campaign_id");
            }
            // campaignId always mirrors channel; optString yields an empty string for missing
            // keys, so both can end up empty and then nothing is dispatched.
            aImpl.campaignId = aImpl.channel;

            if (!TextUtils.isEmpty(aImpl.channel)) {
                aImpl.dispatchChannel(aImpl.channel);
            }
        } catch (JSONException ignored) {
        }
    }
}
