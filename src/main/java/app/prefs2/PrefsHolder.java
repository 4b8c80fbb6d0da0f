/*
 * Creates the "user_account" preferences store as a PreferencesProxy in default visit mode.
 * UserInfoStore keeps its Lazy per instance, so this runs once for each UserInfoStore that touches
 * its prefs, not once per process.
 */
package app.prefs2;

import preferences.core.PreferencesProxy;
import preferences.core.PreferencesSettings;
import preferences.core.VisitMode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PrefsHolder extends Lambda implements Function0 {
    public static final PrefsHolder INSTANCE = new PrefsHolder();

    public PrefsHolder() {
        super(0);
    }

    @Override
    public Object invoke() {
        VisitMode mode = VisitMode.DEFAULT;
        if ("user_account".length() == 0) {
            throw new IllegalArgumentException("preferences name must not be null or empty");
        }
        PreferencesSettings settings = new PreferencesSettings("user_account", mode, false, null);
        return new PreferencesProxy(settings);
    }
}
