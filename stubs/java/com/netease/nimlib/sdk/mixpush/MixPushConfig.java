// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.mixpush;

/** Third-party push settings, part of SDKOptions. */
public class MixPushConfig {
    /** Name of the FCM certificate registered for the app key. */
    public String fcmCertificateName;
}
