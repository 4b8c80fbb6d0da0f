// Stand-in for Firebase Cloud Messaging (FirebaseMessagingService), written from the app's calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Base service the app subclasses to receive pushes and token changes. No FCM server delivers
 * anything here, so the callbacks run only when the service is started locally:
 * <ul>
 *   <li>action {@link #ACTION_MESSAGING_EVENT} with string extras "title" and/or "body":
 *       onMessageReceived gets a RemoteMessage whose notification carries them (no such extra
 *       gives a message without a notification);</li>
 *   <li>action {@link #ACTION_NEW_TOKEN} with string extra "token": onNewToken gets it.</li>
 * </ul>
 */
public class FirebaseMessagingService extends Service {
    /** The action the app's manifest declares for its messaging service. */
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    /** The stand-in's action for handing over a new token. */
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public FirebaseMessagingService() {
    }

    /** Called for each received message; the default does nothing. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when a new token is handed over; the default does nothing. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String token = extras != null ? extras.getString("token") : null;
                if (token != null) {
                    onNewToken(token);
                }
            } else if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                RemoteMessage.Notification notification = null;
                if (extras != null && (extras.containsKey("title") || extras.containsKey("body"))) {
                    notification = new RemoteMessage.Notification(
                            extras.getString("title"), extras.getString("body"));
                }
                onMessageReceived(new RemoteMessage(notification));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
