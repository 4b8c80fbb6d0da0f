/*
 * Sends one FCM message with a notification payload to the messaging service while an activity is
 * running, then checks what it posts. There must be exactly one notification, with the payload's
 * title. Its tap intent must target SplashActivity and carry serv_type "fcm_push".
 */
package com.galbeto.ralmenix.thirdlib.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.galbeto.ralmenix.internal.activity.me.SettingActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RalmenixFirebaseMessagingServiceTest {

    /** A push while the app is open is shown as a notification whose tap opens the splash as an FCM push. */
    @Test
    public void pushShowsNotificationOpeningSplash() {
        // An activity is started first so the push arrives while the app is open.
        Robolectric.buildActivity(SettingActivity.class).setup();
        RalmenixFirebaseMessagingService service = Robolectric.setupService(RalmenixFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(new RemoteMessage.Notification("Priya", "Are you free?")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Priya", shadowOf(notification).getContentTitle().toString());
        // getSavedIntent reads back the intent the notification's PendingIntent was built with, so
        // the tap target is checked without firing it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("fcm_push", tap.getStringExtra("serv_type"));
    }
}
