// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

import android.app.Activity;

/** Look and behaviour of message notifications, part of {@link SDKOptions}. */
public class StatusBarNotificationConfig {
    /** Activity opened when a notification is tapped. */
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int notificationColor;
    public NotificationFoldStyle notificationFoldStyle;
    /** Whether notifications are still shown during the do-not-disturb period. */
    public boolean downTimeEnableNotification;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean showBadge;
}
