/*
 * Factory run once by CommonPrefs' Lazy to build the "common" preferences store as a
 * PreferencesProxy in default visit mode. The arity of zero passed to the Kotlin Lambda base
 * matches invoke taking no arguments.
 */
package app.prefs2;

import preferences.core.PreferencesProxy;
import preferences.core.PreferencesSettings;
import preferences.core.VisitMode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommonPrefsHolder extends Lambda implements Function0 {
    public static final CommonPrefsHolder INSTANCE = new CommonPrefsHolder();

    public CommonPrefsHolder() {
        super(0);
    }

    @Override
    public Object invoke() {
        VisitMode mode = VisitMode.DEFAULT;
        if ("common".length() == 0) {
            throw new IllegalArgumentException("preferences name must not be null or empty");
        }
        PreferencesSettings settings = new PreferencesSettings("common", mode, false, null);
        return new PreferencesProxy(settings);
    }
}
