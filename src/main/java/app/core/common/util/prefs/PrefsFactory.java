package app.core.common.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a private SharedPreferences file by name.
 */
public final class PrefsFactory {
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
