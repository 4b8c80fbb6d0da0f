/*
 * Turns incoming Firebase Cloud Messaging pushes that carry a notification payload into local
 * notifications, and logs refreshed registration tokens before handing them to FcmTokenUploader. A
 * shown notification opens SplashActivity with the extra serv_type=fcm_push and uses the icon and
 * colour held by NotificationHelper. It is posted only while ActivityStack holds at least one
 * activity.
 */
package com.galbeto.ralmenix.thirdlib.fcm;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.util.ActivityStack;
import app.fcm.NotificationHelper;
import app.fcm.FcmTokenUploader;
import app.log.Logger;

import com.galbeto.ralmenix.RalmenixApplication;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public final class RalmenixFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages have no notification part and are ignored.
        if (remoteMessage.getNotification() != null) {
			// A null or empty activity stack returns before anything is built, so no notification
			// appears then.
			if (ActivityStack.activities == null || ActivityStack.activities.isEmpty()) return;
            NotificationHelper helper = NotificationHelper.INSTANCE;
            Application application = RalmenixApplication.getInstance();
            Intent intent = new Intent(application, SplashActivity.class);
            intent.putExtra("serv_type", "fcm_push");
            // Request code 234 is fixed and FLAG_UPDATE_CURRENT is set, so all pushes share one
            // PendingIntent whose extras each new push refreshes.
            PendingIntent pendingIntent = PendingIntent.getActivity(application, 234, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String title = notification != null ? notification.getTitle() : null;
            RemoteMessage.Notification notification1 = remoteMessage.getNotification();
            String body = notification1 != null ? notification1.getBody() : null;
            // colorRes and iconRes are lazy holders of resource ids. The colour id is resolved to
            // a colour int here, while the icon id is passed as it is.
            int color = application.getColor(((Number) NotificationHelper.colorRes.getValue()).intValue());
            int smallIcon = ((Number) NotificationHelper.iconRes.getValue()).intValue();
            Application context = RalmenixApplication.getInstance();
            String channelId = context.getString(R.string.fcm_channel_id);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(smallIcon);
            builder.setColor(color);
            // A missing title or body just leaves that field unset; the ticker mirrors the body.
            if (title != null) {
                builder.setContentTitle(title);
            }
            if (body != null) {
                builder.setContentText(body);
                builder.setTicker(body);
            }
            Notification built = builder.build();
            // Each push gets its own id so earlier notifications are not replaced
            helper.getNotificationManager().notify(NotificationHelper.notificationId++, built);
        }
    }


    @Override
    public void onNewToken(String str) {
        String tag = "RalmenixFCMService";
        Logger.log(tag, "Refreshed token: " + str, new Object[0]);
        FcmTokenUploader.uploadToken(str);
    }
}
