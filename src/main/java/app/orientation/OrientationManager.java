/*
 * Connects the orientation helper, the system auto-rotate setting and a player callback, switching
 * the player between full screen and the default screen as the device turns. onResume enables the
 * sensor listener when auto-rotate is on or forceOrientation is set, and registers a settings
 * observer so later auto-rotate toggles enable or disable it; onPause undoes both. Direction
 * changes from OrientationHelper set dispatchedDirection and post DirectionDispatcher on a
 * main-thread handler. The dispatcher acts only if the direction is unchanged when it runs. The
 * resumed flag makes repeated onResume or onPause calls no-ops.
 */
package app.orientation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import app.player.control.PlayerControl;
import player.logging.Logger;
import app.player.config.PlayerManager;
import app.player.config.PlayerConfig;

/**
 * 监听横竖屏切换辅助类
 */
public class OrientationManager {
    public Context context;
    /**
     * The dispatcher casts this to PlayerManager.PlayerOrientationCallback. When it is null,
     * dispatches do nothing.
     */
    public OrientationCallback callback;
    public OrientationHelper helper;
    public DirectionDispatcher dispatcher = new DirectionDispatcher();
    public SystemSettingsObserver settingsObserver;
    /**
     * Bound to the main looper, so the dispatcher always runs on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last direction scheduled for dispatch. A new direction equal to it is not rescheduled.
     */
    public int dispatchedDirection = OrientationHelper.DIRECTION_INVALID;
    /**
     * Cached auto-rotate setting, refreshed only by isAutoRotateEnabled(true).
     */
    public boolean autoRotate = false;
    public boolean resumed = false;
    public OrientationHelper.DirectionListener directionListener = new HelperDirectionListener();
    /**
     * When true, the sensor is enabled and dispatches go ahead even while system auto-rotate is
     * off.
     */
    public boolean forceOrientation = false;
    public SystemSettingsObserver.SettingsChangeListener settingsListener = new SystemSettingsObserver.SettingsChangeListener() {
        @Override
        public boolean shouldDeliverSelfNotifications() {
            // Changes to the setting made by this process itself are not reported.
            return false;
        }

        @Override
        public void onSelfChange(boolean selfChange) {
        }

        @Override
        public void onUriChanged(boolean selfChange, Uri uri) {
            // Only the accelerometer-rotation setting is handled, matched by its URI string.
            if (Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION).toString().equals(uri.toString())) {
                // Captured before the refresh below, because isAutoRotateEnabled(true) overwrites
                // autoRotate.
                boolean lastAutoRotate = autoRotate;
                boolean newAutoRotate = isAutoRotateEnabled(true);
                // Nothing happens unless the setting actually flipped.
                if (lastAutoRotate && newAutoRotate || !lastAutoRotate && !newAutoRotate) {
                    return;
                }
                if (newAutoRotate) {
                    // Marks the manager as resumed, so a following onPause disables the listener
                    // again.
                    resumed = true;
                    if (helper != null) {
                        helper.listener.enable();
                        Log.d(TAG, "enable");
                    }
                } else {
                    if (helper != null) {
                        helper.listener.disable();
                        Log.d(TAG, "disable");
                    }
                }
            }
        }

    };

    public OrientationManager(Context context) {
        // Keeps the application context, which lives for the whole process rather than one
        // Activity.
        this.context = context.getApplicationContext();
        helper = new OrientationHelper(this.context);
        // Wires the helper to this manager, so its direction changes reach the handler and the
        // dispatcher.
        helper.directionListener = directionListener;
        settingsObserver = new SystemSettingsObserver(this.context);
    }

    /**
     * With refresh false, the cached flag is returned without reading Settings. With refresh true,
     * the ACCELEROMETER_ROTATION system setting is read, where 1 means enabled and a missing
     * setting counts as disabled.
     */
    public boolean isAutoRotateEnabled(boolean refresh) {
        if (!refresh) {
            return autoRotate;
        }
        try {
            autoRotate = Settings.System.getInt(context.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            autoRotate = false;
        }
        return autoRotate;
    }

    public void onResume() {
        Log.d(TAG, "onResume:" + resumed);
        // Guard so that a second onResume does not register a second content observer.
        if (resumed) {
            return;
        }
        resumed = true;
        boolean yesOnorientation = isAutoRotateEnabled(true) || forceOrientation;
        if (yesOnorientation && helper != null) {
            helper.listener.enable();
            Log.d(TAG, "enable");
        }
        if (settingsObserver != null) {
            Log.d(TAG, "registerContentObserver");
            SystemSettingsObserver observerHelper = settingsObserver;
            Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
            // The observer is stored in observers under the URI string so onPause can find and
            // unregister it. settingsListener goes into listeners under the same key, which is
            // what the observer looks up on each change.
            SystemSettingsObserver.SettingsObserver observer =
                    observerHelper.new SettingsObserver(uri.toString(), observerHelper.handler);
            observerHelper.resolver.registerContentObserver(uri, false, observer);
            observerHelper.observers.put(uri.toString(), observer);
            observerHelper.listeners.put(uri.toString(), settingsListener);
            Log.d("SystemSettingsObserver", "registerContentObserver:" + Settings.System.ACCELEROMETER_ROTATION);
        }
    }

    public void onPause() {
        Log.d(TAG, "onPause:" + resumed);
        if (!resumed) {
            return;
        }
        resumed = false;
        if (helper != null) {
            helper.listener.disable();
            Log.d(TAG, "disable");
        }
        if (settingsObserver != null) {
            Log.d(TAG, "unregisterContentObserver");
            SystemSettingsObserver observerHelper = settingsObserver;
            Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
            // Removing by URI string returns the observer registered by onResume, or null if there
            // is none.
            SystemSettingsObserver.SettingsObserver observer = observerHelper.observers.remove(uri.toString());
            if (observer != null) {
                observerHelper.resolver.unregisterContentObserver(observer);
            }
            observerHelper.listeners.remove(uri.toString());
        }
    }

    public interface OrientationCallback {
    }

    // 交给 OrientationHelper 的监听对象，方向变化时通过 manager 回到本类
    public class HelperDirectionListener implements OrientationHelper.DirectionListener {
        /**
         * The helper reaches this manager through this field.
         */
        public final OrientationManager manager = OrientationManager.this;
    }

    public class DirectionDispatcher implements Runnable {
        @Override
        public void run() {
            // Runs on the main handler after the 500 ms delay. Auto-rotate is rechecked because it
            // may have been switched off in the meantime.
            if (helper != null && (isAutoRotateEnabled(true) || forceOrientation)) {
                if (context == null ||
                        (context instanceof Activity && ((Activity) context).isFinishing()))
                    return;
                if (callback != null) {
                    int direction = helper.currentDirection;
                    // Acts only if the current direction still equals the scheduled one, so a
                    // brief turn that reverted is dropped.
                    if (direction == dispatchedDirection) {
                        // Left and right both go to full screen; portrait and reverse portrait
                        // return to the default screen.
                        if (direction == OrientationHelper.DIRECTION_LEFT_ORIENTATION) {
                            PlayerManager.PlayerOrientationCallback playerCallback =
                                    (PlayerManager.PlayerOrientationCallback) callback;
                            Logger.log("QT_MediaPlayerManager", "onLeftOrientation");
                            // The player control is reached through the callback's manager params.
                            // A null config or control ends the dispatch without effect.
                            PlayerConfig.PlayerConfigImpl playerConfig = playerCallback.manager.params;
                            if (playerConfig != null) {
                                PlayerControl control = playerConfig.callback;
                                if (control != null) {
                                    control.showFullScreen();
                                }
                            }
                        } else if (direction == OrientationHelper.DIRECTION_RIGHT_ORIENTATION) {
                            PlayerManager.PlayerOrientationCallback playerCallback =
                                    (PlayerManager.PlayerOrientationCallback) callback;
                            Logger.log("QT_MediaPlayerManager", "onRightOrientation");
                            PlayerConfig.PlayerConfigImpl playerConfig = playerCallback.manager.params;
                            if (playerConfig != null) {
                                PlayerControl control = playerConfig.callback;
                                if (control != null) {
                                    control.showFullScreen();
                                }
                            }
                        } else if (direction == OrientationHelper.DIRECTION_PORTRAIT_ORIENTATION) {
                            PlayerManager.PlayerOrientationCallback playerCallback =
                                    (PlayerManager.PlayerOrientationCallback) callback;
                            Logger.log("QT_MediaPlayerManager", "onTopOrientation");
                            PlayerConfig.PlayerConfigImpl playerConfig = playerCallback.manager.params;
                            if (playerConfig != null) {
                                PlayerControl control = playerConfig.callback;
                                if (control != null) {
                                    control.showDefaultScreen();
                                }
                            }
                        } else if (direction == OrientationHelper.DIRECTION_PORTRAIT_REVERSE_ORIENTATION) {
                            PlayerManager.PlayerOrientationCallback playerCallback =
                                    (PlayerManager.PlayerOrientationCallback) callback;
                            Logger.log("QT_MediaPlayerManager", "onBottomOrientation");
                            PlayerConfig.PlayerConfigImpl playerConfig = playerCallback.manager.params;
                            if (playerConfig != null) {
                                PlayerControl control = playerConfig.callback;
                                if (control != null) {
                                    control.showDefaultScreen();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static final String TAG = "OrientationManager";
}
