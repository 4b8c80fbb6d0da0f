/*
 * Builds the preferences store named "anchor" when ChatListStore's Lazy first asks for it,
 * wrapping settings in default visit mode in a PreferencesProxy. super(0) declares the Kotlin
 * lambda's arity, matching invoke's empty parameter list.
 */
package app.prefs2;

import preferences.core.PreferencesProxy;
import preferences.core.PreferencesSettings;
import preferences.core.VisitMode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnchorPrefsHolder extends Lambda implements Function0 {
    public static final AnchorPrefsHolder INSTANCE = new AnchorPrefsHolder();

    public AnchorPrefsHolder() {
        super(0);
    }

    @Override
    public Object invoke() {
        VisitMode mode = VisitMode.DEFAULT;
        if ("anchor".length() == 0) {
            throw new IllegalArgumentException("preferences name must not be null or empty");
        }
        PreferencesSettings settings = new PreferencesSettings("anchor", mode, false, null);
        return new PreferencesProxy(settings);
    }
}
