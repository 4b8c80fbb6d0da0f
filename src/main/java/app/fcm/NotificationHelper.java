package app.fcm;

import android.app.NotificationManager;
import android.content.Context;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.RalmenixApplication;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's notifications: the system NotificationManager, the accent colour and small icon of
 * push notifications, and the id of the next push notification.
 */
public final class NotificationHelper {
    public static final NotificationHelper INSTANCE = new NotificationHelper();
    public static final Lazy<Integer> colorRes = LazyKt.lazy(() -> R.color.colorPrimary);
    public static final Lazy<Integer> iconRes = LazyKt.lazy(() -> R.mipmap.ic_notification);
    /** Each push gets its own id, so an earlier notification is not replaced. */
    public static int notificationId = 1;

    public NotificationManager getNotificationManager() {
        return (NotificationManager) RalmenixApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
