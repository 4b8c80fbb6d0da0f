package common;

import android.text.TextUtils;

/** Checks the user source an order comes from (e.g. "vdm"), without which pay events are not reported. */
public final class Crypto {
    private Crypto() {
    }

    public static boolean isValidUserSource(String userSource) {
        return !TextUtils.isEmpty(userSource);
    }
}
