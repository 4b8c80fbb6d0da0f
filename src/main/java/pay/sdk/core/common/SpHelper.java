package pay.sdk.core.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay SDK's own SharedPreferences file ("pay_sdk"), read and written by key.
 */
public final class SpHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pay_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Stores booleans and numbers as such and anything else as its string form.
     */
    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
