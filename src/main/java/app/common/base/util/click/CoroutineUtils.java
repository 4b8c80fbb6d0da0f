package app.common.base.util.click;

import android.os.SystemClock;

/**
 * Click debounce: a click within 500 ms of the last accepted one counts as a fast repeat.
 */
public class CoroutineUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
