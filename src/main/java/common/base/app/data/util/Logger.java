package common.base.app.data.util;

import android.text.TextUtils;

/** Tells whether a URI scheme names local data. */
public final class Logger {

    private Logger() {
    }

    /** True for no scheme or the file scheme. */
    public static boolean isLocalScheme(String scheme) {
        return TextUtils.isEmpty(scheme) || "file".equals(scheme);
    }
}
