// Stand-in for Firebase Cloud Messaging (RemoteMessage), written from the app's calls.
package com.google.firebase.messaging;

/**
 * One push message as handed to FirebaseMessagingService.onMessageReceived. The app reads only
 * the notification part (title and body); a message without one has a null notification.
 */
public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(Notification notification) {
        this.notification = notification;
    }

    /** The notification part of the message, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    /** The displayable part of a message; either field may be null. */
    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
