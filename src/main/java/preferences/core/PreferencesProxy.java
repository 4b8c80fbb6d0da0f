/*
 * Implements Preferences by forwarding every call to a store that is created on first use through
 * the static factory. The first access runs LegacyImporter inside a synchronized Lazy. The
 * importer asks the factory for a store. For single-process settings it also copies any legacy
 * SharedPreferences into that store once, guarded by the "_shared_pref_imported" flag, then clears
 * the legacy file and drops the settings' reference to it. The factory field must be assigned
 * before any forwarded method is called, and later calls reuse the cached store.
 */
package preferences.core;

import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Set;

import preferences.factory.PreferencesFactory;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class PreferencesProxy implements Preferences {

  /**
   * Shared by every proxy and read only when a target is first built, so assigning it later
   * affects only proxies whose target has not been created yet.
   */
  public static PreferencesFactory factory;
  /**
   * Holds a single entry, the Kotlin reference to the delegated target property, filled in by the
   * static block.
   */
  public static final KProperty[] $$delegatedProperties;
  public static final Companion Companion;
  public final PreferencesSettings settings;
  /**
   * Holds the LegacyImporter; the store is built on the first getValue call, not in the
   * constructor.
   */
  public final Lazy target$delegate;

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
    }
  }

  static {
    KProperty[] fVarArr = new KProperty[1];
    PropertyReference1Impl kPropertyImpl = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(PreferencesProxy.class), "target", "getTarget()Lcom/ixnobex/library/preferences/core/IPreferences;");
    Reflection.property1(kPropertyImpl);
    fVarArr[0] = kPropertyImpl;
    $$delegatedProperties = fVarArr;
    Companion = new Companion(null);
  }

  /**
   * Only stores the settings and wraps the importer in a Lazy, so no store is created and no disk
   * access happens until the first forwarded call.
   */
  public PreferencesProxy(PreferencesSettings preferencesSettings) {
    this.settings = preferencesSettings;
    LazyThreadSafetyMode fVar = LazyThreadSafetyMode.SYNCHRONIZED;
    // creates the target and moves the values of a legacy SharedPreferences into it once
    final class LegacyImporter extends Lambda implements Function0 {
      public LegacyImporter() {
        // Arity 0 tells the Kotlin runtime this lambda takes no arguments, matching Function0.
        super(0);
      }

      @Override // kotlin.jvm.functions.Function0
      public Object invoke() {
        // Companion is assigned in the static initializer, so these null checks pass once the
        // class is loaded; the real precondition is the factory check that follows.
        if (PreferencesProxy.Companion != null) {
          PreferencesFactory preferencesFactory = PreferencesProxy.factory;
          if (preferencesFactory == null) {
            // Reached when the factory was never assigned; Lazy does not cache a thrown exception,
            // so a later access retries the creation.
            throw new IllegalStateException("should call init first");
          } else if (PreferencesProxy.Companion != null) {
            PreferencesFactory factory = PreferencesProxy.factory;
            if (factory != null) {
              if (PreferencesProxy.Companion == null) {
                throw null;
              }
              // The second argument is passed as false. PreferencesFactoryImpl throws here for
              // multi-process settings instead of returning a store.
              Preferences create = factory.create(PreferencesProxy.this.settings, false);
              PreferencesProxy preferencesProxy = PreferencesProxy.this;
              // Multi-process settings skip the import entirely and keep their legacy reference.
              if (!preferencesProxy.settings.multiProcess) {
                SharedPreferences sharedPref = preferencesProxy.settings.sharedPref;
                if (sharedPref != null) {
                  // The flag lives in the new store, so the copy happens at most once per store
                  // name, even across restarts; if the flag is already set, only the legacy
                  // reference is dropped below.
                  if (!create.getBoolean("_shared_pref_imported", false)) {
                    Map all = sharedPref.getAll();
                    // A null map returns early without setting the flag, clearing the legacy file
                    // or dropping the reference, so a later proxy for these settings tries again.
                    if (all == null) {
                      return create;
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
                      String str = (String) entry.getKey();
                      Object value = entry.getValue();
                      // Each value goes through the matching typed put; a Double goes through
                      // putDouble, which PreferencesImpl stores as a String.
                      if (value instanceof Integer) {
                        create.putInt(str, (int) ((Number) value).intValue());
                      } else if (value instanceof String) {
                        create.putString(str, (String) value);
                      } else if (value instanceof Boolean) {
                        create.putBoolean(str, (boolean) ((Boolean) value).booleanValue());
                      } else if (value instanceof Long) {
                        create.putLong(str, (long) ((Number) value).longValue());
                      } else if (value instanceof Float) {
                        create.putFloat(str, (float) ((Number) value).floatValue());
                      } else if (value instanceof Double) {
                        create.putDouble(str, (double) ((Number) value).doubleValue());
                      } else {
                        Log.w("Preferences", "import type error");
                      }
                    }
                    // The flag is written only after every entry is copied, so an interruption
                    // mid-copy leads to a full re-copy next time, which rewrites the same values.
                    create.putBoolean("_shared_pref_imported", true);
                    // The legacy file is emptied with apply, which writes asynchronously, after
                    // the flag is set in the new store.
                    SharedPreferences.Editor edit = sharedPref.edit();
                    if (edit != null) {
                      SharedPreferences.Editor clear = edit.clear();
                      if (clear != null) {
                        clear.apply();
                      }
                    }
                  }
                  // Runs whether or not this call imported anything; because PreferencesSettings
                  // includes sharedPref in equals and hashCode, their results change at this
                  // point.
                  preferencesProxy.settings.sharedPref = null;
                }
              }
              return create;
            }
            // Reached only if factory became null between the two reads above; throwNpe raises a
            // null-pointer exception.
            Intrinsics.throwNpe();
            throw null;
          } else {
            throw null;
          }
        } else {
          throw null;
        }
      }
    }
    this.target$delegate = LazyKt.lazy(new LegacyImporter());
  }

  /**
   * In Lazy's synchronized mode the first call blocks other threads while LegacyImporter runs, so
   * the import runs once per proxy; later calls return the cached store.
   */
  public final Preferences getTarget() {
    Lazy eVar = this.target$delegate;
    KProperty hVar = $$delegatedProperties[0];
    return (Preferences) eVar.getValue();
  }

  /**
   * Every forwarding method below calls getTarget, so whichever call comes first pays for store
   * creation and the legacy import, and may throw the factory's exceptions.
   */
  @Override // preferences.core.Preferences
  public boolean clear() {
    return getTarget().clear();
  }

  @Override // preferences.core.Preferences
  public boolean getBoolean(String str, boolean z) {
    return getTarget().getBoolean(str, z);
  }

  @Override // preferences.core.Preferences
  public int getInt(String str, int i) {
    return getTarget().getInt(str, i);
  }

  @Override // preferences.core.Preferences
  public long getLong(String str, long j) {
    return getTarget().getLong(str, j);
  }

  @Override // preferences.core.Preferences
  public String getString(String str, String str2) {
    return getTarget().getString(str, str2);
  }

  @Override // preferences.core.Preferences
  public boolean putInt(String str, int i) {
    return getTarget().putInt(str, i);
  }

  @Override // preferences.core.Preferences
  public boolean remove(String str) {
    return getTarget().remove(str);
  }

  @Override // preferences.core.Preferences
  public boolean putBoolean(String str, boolean z) {
    return getTarget().putBoolean(str, z);
  }

  @Override // preferences.core.Preferences
  public boolean putString(String str, String str2) {
    return getTarget().putString(str, str2);
  }

  @Override // preferences.core.Preferences
  public boolean putLong(String str, long j) {
    return getTarget().putLong(str, j);
  }

  @Override // preferences.core.Preferences
  public boolean putFloat(String str, float f) {
    return getTarget().putFloat(str, f);
  }

  @Override // preferences.core.Preferences
  public boolean putDouble(String str, double d) {
    return getTarget().putDouble(str, d);
  }
}
