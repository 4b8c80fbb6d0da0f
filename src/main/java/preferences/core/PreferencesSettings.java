/*
 * Value object describing one store: its name, its visit mode, whether it is multi-process, and an
 * optional legacy SharedPreferences to import from. equals, hashCode and toString cover all four
 * fields, in the manner of a Kotlin data class.
 */
package preferences.core;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class PreferencesSettings {
  public final String name;
  public final boolean multiProcess;
  /**
   * Left mutable because PreferencesProxy sets it to null after handling the legacy import.
   */
  public SharedPreferences sharedPref;
  public final VisitMode visitMode;

  public PreferencesSettings(String str, VisitMode visitMode2, boolean z, SharedPreferences sharedPreferences) {
    this.name = str;
    this.visitMode = visitMode2;
    this.multiProcess = z;
    this.sharedPref = sharedPreferences;
  }

  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof PreferencesSettings) {
        PreferencesSettings preferencesSettings = (PreferencesSettings) obj;
        // Name and mode compare with null matching null; sharedPref compares through the
        // SharedPreferences object's own equals.
        if (!Intrinsics.areEqual(this.name, preferencesSettings.name) || !Intrinsics.areEqual(this.visitMode, preferencesSettings.visitMode) || this.multiProcess != preferencesSettings.multiProcess || !Intrinsics.areEqual(this.sharedPref, preferencesSettings.sharedPref)) {
          return false;
        }
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * Folds the four fields with multiplier 31, using 0 for null and 1 or 0 for the flag; for
   * example, a null name, null visitMode, multiProcess true and null sharedPref give
   * ((0*31+0)*31+1)*31+0 = 31.
   */
  public int hashCode() {
    String str = this.name;
    int i = 0;
    int hashCode = (str != null ? str.hashCode() : 0) * 31;
    VisitMode visitMode2 = this.visitMode;
    int hashCode2 = (hashCode + (visitMode2 != null ? visitMode2.hashCode() : 0)) * 31;
    boolean z = this.multiProcess;
    if (z) {
      z = true;
    }
    int i2 = (hashCode2 + (z ? 1 : 0)) * 31;
    SharedPreferences sharedPreferences = this.sharedPref;
    if (sharedPreferences != null) {
      i = sharedPreferences.hashCode();
    }
    return i2 + i;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder("PreferencesSettings(name=");
    builder.append(this.name);
    builder.append(", visitMode=");
    builder.append(this.visitMode);
    builder.append(", multiProcess=");
    builder.append(this.multiProcess);
    builder.append(", sharedPref=");
    builder.append(this.sharedPref);
    builder.append(")");
    return builder.toString();
  }
}
