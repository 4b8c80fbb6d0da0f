/*
 * Creates a PreferencesImpl named after the settings, using the application context saved by init;
 * create throws before init and for multi-process settings.
 */
package preferences.factory;

import android.content.Context;

import preferences.core.Preferences;
import preferences.core.PreferencesSettings;
import preferences.impl.PreferencesImpl;

public class PreferencesFactoryImpl implements PreferencesFactory {

  public Context appContext;

  @Override // preferences.factory.PreferencesFactory
  public Preferences create(PreferencesSettings preferencesSettings, boolean z) {
    Context context = this.appContext;
    if (context == null) {
      throw new IllegalStateException("should call init first");
    } else if (!preferencesSettings.multiProcess) {
      return new PreferencesImpl(context, preferencesSettings.name);
    } else {
      throw new IllegalArgumentException("multi process not supported");
    }
  }

  @Override // preferences.factory.PreferencesFactory
  public void init(Context context) {
    // Keeps the application context rather than the caller's, so holding it in this long-lived
    // factory does not keep a shorter-lived component alive.
    this.appContext = context.getApplicationContext();
  }
}
