/*
 * Holds the "say_hi" preferences store, built by SayHiPrefsFactory the first time getCache is
 * called and reused after that.
 */
package app.prefs;

import common.util.CoroutineUtils;

import kotlin.Lazy;
import kotlin.Metadata;

import preferences.core.Preferences;

import org.jetbrains.annotations.NotNull;

@Metadata
public final class PrefsHolder {
	public static final PrefsHolder INSTANCE = new PrefsHolder();

	@SuppressWarnings("unused")
	@NotNull
	public static final Lazy cache = CoroutineUtils.lazy(SayHiPrefsFactory.INSTANCE);


	@NotNull
	public static final Preferences getCache() {
		Object value = cache.getValue();
		// The cast holds because SayHiPrefsFactory always returns a Preferences.
		return (Preferences) value;
	}
}
