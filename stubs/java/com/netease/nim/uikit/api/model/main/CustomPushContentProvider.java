// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/** Supplies the push text and payload put on each outgoing message. */
public interface CustomPushContentProvider {
    /** Push notification text for the message; null or empty keeps the SDK's default. */
    String getPushContent(IMMessage message);

    /** Push payload for the message; null sets none. */
    Map<String, Object> getPushPayload(IMMessage message);
}
