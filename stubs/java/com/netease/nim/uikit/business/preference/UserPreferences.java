// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.business.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.impl.NimUIKitImpl;

/**
 * UIKit user preferences, kept in the "nim_uikit" shared preferences once the UIKit has a context
 * (before that, in memory only).
 */
public final class UserPreferences {
    private static final String FILE = "nim_uikit";
    private static final String KEY_EAR_PHONE_MODE = "earPhoneModeEnable";

    private static boolean earPhoneMode;

    private UserPreferences() {
    }

    /** Whether voice messages play through the earpiece; false until set. */
    public static boolean isEarPhoneModeEnable() {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.getBoolean(KEY_EAR_PHONE_MODE, earPhoneMode) : earPhoneMode;
    }

    public static void setEarPhoneModeEnable(boolean enable) {
        earPhoneMode = enable;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_EAR_PHONE_MODE, enable).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = NimUIKitImpl.getContext();
        return context != null ? context.getSharedPreferences(FILE, Context.MODE_PRIVATE) : null;
    }
}
