/*
 * Implements Preferences over one private SharedPreferences file opened by name in the
 * constructor. Each write opens a fresh editor for a single change and finishes it through
 * commitEditor, which picks asynchronous apply or synchronous commit from useCommit. Reads return
 * the caller's default when the key is absent. Doubles have no native slot and are stored in their
 * String form.
 */
package preferences.impl;

import android.content.Context;
import android.content.SharedPreferences;

import preferences.core.Preferences;

public final class PreferencesImpl implements Preferences {

  public final SharedPreferences prefs;
  /**
   * False by default, making writes asynchronous; when true, each write blocks until the disk
   * write finishes and reports its result.
   */
  public boolean useCommit;

  public PreferencesImpl(Context context, String str) {
    // Mode 0 is Context.MODE_PRIVATE; within a process the same name yields the same
    // SharedPreferences instance.
    this.prefs = context.getSharedPreferences(str, 0);
    this.useCommit = false;
  }

  /**
   * With apply the result is true even if the later disk write fails; with commit it is commit's
   * success value.
   */
  public final boolean commitEditor(SharedPreferences.Editor editor) {
    if (this.useCommit) {
      return editor.commit();
    }
    editor.apply();
    return true;
  }

  @Override // preferences.core.Preferences
  public boolean clear() {
    SharedPreferences sharedPreferences = this.prefs;
    // Every write returns false without doing anything when prefs is null, and every read returns
    // the default.
    if (sharedPreferences == null) {
      return false;
    }
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.clear();
    return commitEditor(edit);
  }

  @Override // preferences.core.Preferences
  public boolean getBoolean(String str, boolean z) {
    SharedPreferences sharedPreferences = this.prefs;
    return sharedPreferences != null ? sharedPreferences.getBoolean(str, z) : z;
  }

  @Override // preferences.core.Preferences
  public int getInt(String str, int i) {
    SharedPreferences sharedPreferences = this.prefs;
    return sharedPreferences != null ? sharedPreferences.getInt(str, i) : i;
  }

  @Override // preferences.core.Preferences
  public long getLong(String str, long j) {
    SharedPreferences sharedPreferences = this.prefs;
    return sharedPreferences != null ? sharedPreferences.getLong(str, j) : j;
  }

  @Override // preferences.core.Preferences
  public String getString(String str, String str2) {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences != null) {
      String string = sharedPreferences.getString(str, str2);
      // If the lookup yields null, the default is returned; e.g. getString("k", "x") with no "k"
      // stored gives "x".
      if (string != null) {
        str2 = string;
      }
    }
    return str2;
  }

  @Override // preferences.core.Preferences
  public boolean putInt(String str, int i) {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences == null) {
      return false;
    }
    // Each put uses its own editor, so consecutive puts are separate writes, each with its own
    // apply or commit.
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.putInt(str, i);
    return commitEditor(edit);
  }

  @Override // preferences.core.Preferences
  public boolean remove(String str) {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences == null) {
      return false;
    }
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.remove(str);
    return commitEditor(edit);
  }

  @Override // preferences.core.Preferences
  public boolean putBoolean(String str, boolean z) {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences == null) {
      return false;
    }
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.putBoolean(str, z);
    return commitEditor(edit);
  }

  @Override // preferences.core.Preferences
  public boolean putString(String str, String str2) {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences == null) {
      return false;
    }
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.putString(str, str2);
    return commitEditor(edit);
  }

  @Override // preferences.core.Preferences
  public boolean putLong(String str, long j) {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences == null) {
      return false;
    }
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.putLong(str, j);
    return commitEditor(edit);
  }

  @Override // preferences.core.Preferences
  public boolean putFloat(String str, float f) {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences == null) {
      return false;
    }
    SharedPreferences.Editor edit = sharedPreferences.edit();
    edit.putFloat(str, f);
    return commitEditor(edit);
  }

  @Override // preferences.core.Preferences
  public boolean putDouble(String str, double d) {
    SharedPreferences sharedPreferences = this.prefs;
    if (sharedPreferences == null) {
      return false;
    }
    SharedPreferences.Editor edit = sharedPreferences.edit();
    // Stored as String.valueOf(d), so 1.5 becomes "1.5"; it must be read back with getString and
    // parsed, and reading the key as an int or long throws ClassCastException.
    edit.putString(str, String.valueOf(d));
    return commitEditor(edit);
  }
}
