/*
 * Shows and cancels the ongoing-call notification under the fixed id 111. The first
 * showNotification(true) builds the notification and caches it in callNotification. Its tap target
 * is the server or user call screen depending on serverCall, and its text is formatted from
 * callerName. Later calls repost the cached object, so a callerName changed afterwards is not
 * shown. Showing and cancelling also update the kit's notification map under the same id. While
 * notificationManager is null nothing happens, and this class never assigns it, so a caller must
 * set it first.
 */
package app.call.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.UserCallActivity;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.notification.AVChatNotificationChannelCompat26;

import java.util.Arrays;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.internal.Intrinsics;

public final class CallNotifier {
    public Notification incomingNotification;
    public Notification callNotification;
    public final Context context;
    public NotificationManager notificationManager;
    public String callerName;
    public String title;
    public final boolean serverCall;
    /**
     * Builds on the channel id the kit gives for this context. The notification auto-cancels when
     * tapped, and statusBarColor is applied only when it is non-null.
     */
    public final Notification buildNotification(PendingIntent pendingIntent, String title, String contentText, String ticker, int icon, Integer statusBarColor, boolean isSound, boolean isVibrate) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, AVChatNotificationChannelCompat26.getNIMChannelId(this.context));
        builder.setContentTitle(title);
        builder.setContentText(contentText);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(ticker);
        builder.setSmallIcon(icon);
        if (statusBarColor != null) {
            builder.setColor(statusBarColor);
        }

        // Notification defaults: lights always, vibration and sound on request
        int defaults = isVibrate ? 6 : 4;
        if (isSound) {
            defaults |= 1;
        }

        builder.setDefaults(defaults);

        Notification built = builder.build();
        Intrinsics.checkNotNullExpressionValue(built, "builder.build()");
        return built;
    }

    public final void showNotification(boolean show) {
        if (this.notificationManager != null) {
            if (show) {
                if (this.callNotification == null) {
                    Intent intent = new Intent();
                    if (this.serverCall) {
                        intent.setClass(this.context, ServerCallActivity.class);
                    } else {
                        intent.setClass(this.context, UserCallActivity.class);
                    }

                    intent.setFlags(536870912);
                    String format = this.context.getString(R.string.avchat_notification);
                    Intrinsics.checkNotNullExpressionValue(format, "context.getString(R.string.avchat_notification)");
                    String text = String.format(format, Arrays.copyOf(new Object[]{this.callerName}, 1));
                    Intrinsics.checkNotNullExpressionValue(text, "java.lang.String.format(format, *args)");
                    int icon = AVChatKit.getAvChatOptions().notificationIconRes;
                    int color = AVChatKit.getAvChatOptions().notificationIconColor;
                    // The request code 111 is the same number as the notification id.
                    // FLAG_IMMUTABLE stops whoever fires the pending intent from changing the
                    // wrapped intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 111, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
                    Intrinsics.checkNotNullExpressionValue(pendingIntent, "pendingIntent");
                    String callTitle = this.context.getString(R.string.avchat_call);
                    Intrinsics.checkNotNullExpressionValue(callTitle, "context.getString(R.string.avchat_call)");
                    this.callNotification = this.buildNotification(pendingIntent, callTitle, text, text, icon, color, false, false);
                }

                NotificationManager manager = this.notificationManager;
                // This repeats the null guard above and would only throw if the field were cleared
                // in between.
                Intrinsics.checkNotNull((Object) manager);
                manager.notify(111, this.callNotification);
                AVChatKit.getNotifications().put(111, this.callNotification);
            } else {
                NotificationManager manager = this.notificationManager;
                Intrinsics.checkNotNull((Object) manager);
                manager.cancel(111);
                AVChatKit.getNotifications().remove(111);
            }
        }

    }

    /**
     * serverCall is fixed here and chooses which call screen the notification opens.
     */
    public CallNotifier(Context context, boolean serverCall) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.serverCall = serverCall;
    }
}
