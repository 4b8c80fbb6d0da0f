package app.core;

import android.os.Build;

import java.util.Locale;

/**
 * Device facts read once per process.
 */
public final class CacheData {

    /**
     * Maker and model of the device in lower case, e.g. "essential products ph-1".
     */
    public static final String mid = (Build.MANUFACTURER + " " + Build.MODEL).toLowerCase(Locale.ROOT);

    private CacheData() {
    }
}
