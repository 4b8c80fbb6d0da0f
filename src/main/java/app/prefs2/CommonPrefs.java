/*
 * Gives access to the "common" preferences store, which CommonPrefsHolder creates on the first
 * getPrefs call; later calls reuse that instance.
 */
package app.prefs2;

import preferences.core.Preferences;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;

@Metadata
public final class CommonPrefs {
    public static final CommonPrefs INSTANCE = new CommonPrefs();
    public static final Lazy prefs = LazyKt.lazy(CommonPrefsHolder.INSTANCE);

    public static final Preferences getPrefs() {
        return (Preferences) prefs.getValue();
    }
}
