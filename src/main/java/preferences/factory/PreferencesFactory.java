/*
 * Builds Preferences stores from PreferencesSettings; init supplies the Context an implementation
 * may need before create is called.
 */
package preferences.factory;

import android.content.Context;

import preferences.core.Preferences;
import preferences.core.PreferencesSettings;

public interface PreferencesFactory {
  Preferences create(PreferencesSettings preferencesSettings, boolean z);

  void init(Context context);
}
