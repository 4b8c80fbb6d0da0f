package app.cache;

import android.app.Activity;

/**
 * Whether an activity can still take results: a missing, finishing or destroyed one cannot.
 */
public final class ActivityCache {
    private ActivityCache() {
    }

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
