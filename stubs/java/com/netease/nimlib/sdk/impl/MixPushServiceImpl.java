// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.mixpush.MixPushService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads FCM notification taps: FCM puts the message's data keys into the launch intent's extras,
 * together with its own keys ("google.*", "from", "collapse_key"), and always sets
 * "google.message_id".
 */
public final class MixPushServiceImpl implements MixPushService {
    private static final String FCM_MESSAGE_ID = "google.message_id";

    @Override
    public boolean isFCMIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        return extras != null && extras.containsKey(FCM_MESSAGE_ID);
    }

    @Override
    public String parseFCMPayload(Intent intent) {
        JSONObject payload = new JSONObject();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return payload.toString();
        }
        for (String key : extras.keySet()) {
            if (key.startsWith("google.") || key.equals("from") || key.equals("collapse_key")) {
                continue;
            }
            // FCM data values are strings; anything else is not part of the payload.
            String value = extras.getString(key);
            if (value == null) {
                continue;
            }
            try {
                payload.put(key, value);
            } catch (JSONException ignored) {
                // Keys are non-null strings, so put cannot fail here.
            }
        }
        return payload.toString();
    }
}
