package preferences.core;

/**
 * A named key-value store; PreferencesImpl keeps it in SharedPreferences, PreferencesProxy creates it lazily.
 */
public interface Preferences {
  boolean clear();

  boolean getBoolean(String key, boolean defValue);

  int getInt(String key, int defValue);

  long getLong(String key, long defValue);

  String getString(String key, String defValue);

  boolean putInt(String key, int value);

  boolean remove(String key);

  boolean putBoolean(String key, boolean value);

  boolean putString(String key, String value);

  boolean putLong(String key, long value);

  boolean putFloat(String key, float value);

  boolean putDouble(String key, double value);
}
