/*
 * Routes ContentObserver notifications for system settings to listeners stored by URI string. A
 * caller registers a SettingsObserver with the resolver and puts both the observer and its
 * listener into the two maps under the same key. Each callback looks its listener up at the moment
 * it fires. Removing the listener therefore stops delivery even before the observer is
 * unregistered.
 */
package app.orientation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;

/**
 * 监听系统设置变化的辅助类
 */

public class SystemSettingsObserver {
    public Context context;
    public ContentResolver resolver;
    /**
     * Created on the constructing thread, so that thread needs a Looper. Notifications are
     * delivered on it.
     */
    public Handler handler = new Handler();
    public HashMap<String, SettingsObserver> observers = new HashMap<>();
    public HashMap<String, SettingsChangeListener> listeners = new HashMap<>();

    public interface SettingsChangeListener {
        boolean shouldDeliverSelfNotifications();

        void onSelfChange(boolean selfChange);

        void onUriChanged(boolean selfChange, Uri uri);
    }

    public class SettingsObserver extends ContentObserver {
        public String uri;

        public SettingsObserver(String uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public boolean deliverSelfNotifications() {
            Log.d(TAG, "ContentObserver:deliverSelfNotifications");
            SettingsChangeListener listener = listeners.get(uri);
            // With no listener, the superclass alone decides; otherwise the listener and the
            // superclass must both agree.
            boolean shouldDeliverSelfNotifications = listener != null ? listener.shouldDeliverSelfNotifications() : true;
            return shouldDeliverSelfNotifications && super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG, "ContentObserver:onChange(" + selfChange + ")");
            // Uses the URI string this observer was created with.
            SettingsChangeListener listener = listeners.get(uri);
            if (listener != null) {
                listener.onSelfChange(selfChange);
            }
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(TAG, "ContentObserver:onChange(" + selfChange + ", " + uri.toString() + ")");
            // Looks the listener up by the URI the platform reports, not the stored one.
            SettingsChangeListener listener = listeners.get(uri.toString());
            if (listener != null) {
                listener.onUriChanged(selfChange, uri);
            }
            // The platform's default forwards this call to onChange(boolean), so a listener
            // receives onUriChanged and then onSelfChange.
            super.onChange(selfChange, uri);
        }
    }

    public SystemSettingsObserver(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    private static final String TAG = "SystemSettingsObserver";
}
