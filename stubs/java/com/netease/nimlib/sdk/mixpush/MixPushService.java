// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.mixpush;

import android.content.Intent;

/** Reading IM pushes delivered through FCM. */
public interface MixPushService {
    /** True when the intent was started by tapping an FCM notification. */
    boolean isFCMIntent(Intent intent);

    /** The push payload of such an intent as a JSON object string (its data keys and values). */
    String parseFCMPayload(Intent intent);
}
