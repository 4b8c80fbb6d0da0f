/*
 * Turns raw rotation angles from an OrientationEventListener into one of four logical directions
 * and hands each change to an OrientationManager for delayed dispatch. The sensor callback keeps
 * rawAngle, currentDirection and lastDirection current. The manager reads currentDirection later,
 * when its debounced dispatcher runs. No events arrive until the manager enables the listener.
 */
package app.orientation;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

/**
 * 根据 OrientationEventListener 监听的 rawAngle 计算逻辑方向
 */
public class OrientationHelper {
    /**
     * Must be an OrientationManager.HelperDirectionListener, because the callback casts it to that
     * type to reach the manager. While it is null, direction changes are still recorded but are
     * not forwarded.
     */
    public DirectionListener directionListener;
    public OrientationEventListener listener;
    /**
     * Direction held just before the most recent change; it is updated only when the logical
     * direction actually changes.
     */
    public int lastDirection = DIRECTION_INVALID;
    // 当前逻辑方向
    public int currentDirection = DIRECTION_INVALID;
    // 当前原始角度
    public int rawAngle = -1;

    public OrientationHelper(Context context) {
        listener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int rawAngle) {
                Log.d(TAG, "orientation:" + rawAngle);
                // Negative angles mean the device is too flat to judge its orientation. Returning
                // early keeps both the previous direction and the previous rawAngle.
                if (rawAngle < 0) {
                    return;
                }
                // 记录原始角度
                int lastRawAngle = OrientationHelper.this.rawAngle;
                OrientationHelper.this.rawAngle = rawAngle;
                // 上一个逻辑方向
                int tLastedDirection = currentDirection;
                // Only four bands count: within 20° of 0 is portrait, 160–200 is reverse portrait,
                // 70–110 is left and 250–290 is right. Angles in the gaps change nothing, which
                // gives hysteresis: 95 sets left, a later 130 keeps left, and only 180 switches to
                // reverse portrait.
                if ((0 <= rawAngle && rawAngle < 20) || (340 < rawAngle && rawAngle <= 359)) {
                    // Each guard lists every state except the band's own. Entering a band
                    // therefore always sets its direction, while staying inside it changes
                    // nothing.
                    if (tLastedDirection == DIRECTION_RIGHT_ORIENTATION
                            || tLastedDirection == DIRECTION_LEFT_ORIENTATION
                            || tLastedDirection == DIRECTION_PORTRAIT_REVERSE_ORIENTATION
                            || tLastedDirection == DIRECTION_INVALID) {
                        currentDirection = DIRECTION_PORTRAIT_ORIENTATION;
                    }
                } else if (160 <= rawAngle && rawAngle <= 200) {
                    if (tLastedDirection == DIRECTION_RIGHT_ORIENTATION
                            || tLastedDirection == DIRECTION_LEFT_ORIENTATION
                            || tLastedDirection == DIRECTION_PORTRAIT_ORIENTATION
                            || tLastedDirection == DIRECTION_INVALID) {
                        currentDirection = DIRECTION_PORTRAIT_REVERSE_ORIENTATION;
                    }
                } else if (70 <= rawAngle && rawAngle <= 110) {
                    if (tLastedDirection == DIRECTION_PORTRAIT_ORIENTATION
                            || tLastedDirection == DIRECTION_PORTRAIT_REVERSE_ORIENTATION
                            || tLastedDirection == DIRECTION_RIGHT_ORIENTATION
                            || tLastedDirection == DIRECTION_INVALID) {
                        currentDirection = DIRECTION_LEFT_ORIENTATION;
                    }
                } else if (250 <= rawAngle && rawAngle <= 290) {
                    if (tLastedDirection == DIRECTION_PORTRAIT_ORIENTATION
                            || tLastedDirection == DIRECTION_PORTRAIT_REVERSE_ORIENTATION
                            || tLastedDirection == DIRECTION_LEFT_ORIENTATION
                            || tLastedDirection == DIRECTION_INVALID) {
                        currentDirection = DIRECTION_RIGHT_ORIENTATION;
                    }
                }
                if (tLastedDirection != currentDirection) {
                    OrientationHelper.this.lastDirection = tLastedDirection;
                    if (directionListener != null) {
                        // The listener only carries its manager. The manager's cached auto-rotate
                        // flag is refreshed just below.
                        OrientationManager manager =
                                ((OrientationManager.HelperDirectionListener) directionListener).manager;
                        if (tLastedDirection != currentDirection) {
                            manager.isAutoRotateEnabled(true);
                        }
                        // 方向变化后延迟分发，避免频繁切换
                        if (manager.dispatchedDirection != currentDirection) {
                            manager.dispatchedDirection = currentDirection;
                            manager.handler.removeCallbacks(manager.dispatcher);
                            manager.handler.postDelayed(manager.dispatcher, 500L);
                        }
                    }
                } else {
                    Log.d(TAG, new StringBuilder()
                            .append("tempLastedDirection: ")
                            .append(tLastedDirection)
                            .append(", lastedDirection: ")
                            .append(lastDirection)
                            .append(", now: ")
                            .append(currentDirection)
                            .toString()
                    );
                }
            }
        };

    }

    public interface DirectionListener {
    }

    /**
     * Distinct codes for the logical directions. INVALID is the starting state, before any usable
     * angle has arrived.
     */
    public static final int DIRECTION_INVALID = 79999;
    public static final int DIRECTION_PORTRAIT_ORIENTATION = 80000;
    public static final int DIRECTION_PORTRAIT_REVERSE_ORIENTATION = 80001;
    public static final int DIRECTION_LEFT_ORIENTATION = 80002;
    public static final int DIRECTION_RIGHT_ORIENTATION = 80003;
    private static final String TAG = "OrientationHelper";
}
