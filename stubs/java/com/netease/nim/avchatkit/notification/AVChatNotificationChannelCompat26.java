// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The notification channel of call notifications (Android 8 and later need one). */
public final class AVChatNotificationChannelCompat26 {
    private static final String CHANNEL_ID = "nim_avchat_channel";
    private static final String CHANNEL_NAME = "Calls";

    private AVChatNotificationChannelCompat26() {
    }

    /** Id of the call channel, for NotificationCompat.Builder. */
    public static String getNIMChannelId(Context context) {
        return CHANNEL_ID;
    }

    /** Creates the call channel if it does not exist yet (does nothing before Android 8). */
    public static void createNIMMessageNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || manager.getNotificationChannel(CHANNEL_ID) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(true);
        channel.enableLights(true);
        manager.createNotificationChannel(channel);
    }
}
