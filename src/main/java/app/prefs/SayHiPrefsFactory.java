/*
 * Builds the "say_hi" preferences store with the default visit mode, wrapped in a
 * PreferencesProxy. PrefsHolder passes the shared instance to a lazy holder, which calls invoke
 * once.
 */
package app.prefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import preferences.core.Preferences;
import preferences.core.PreferencesProxy;
import preferences.core.PreferencesSettings;
import preferences.core.VisitMode;

public final class SayHiPrefsFactory extends Lambda<Preferences> implements Function0<Preferences> {
	public static final SayHiPrefsFactory INSTANCE;

	@Override
	public Preferences invoke() {
		VisitMode visitMode = VisitMode.DEFAULT;
		// The name is a non-empty literal, so invoke always reaches the branch that builds the
		// settings.
		boolean isEmpty = "say_hi".length() == 0;
		if (isEmpty) {
			isEmpty = true;
		} else {
			isEmpty = false;
		}

		if (isEmpty) {
			String message = "preferences name must not be null or empty";
			throw new IllegalArgumentException(message.toString());
		} else {
			// The same name is used here as in the check above, so both must be changed together.
			PreferencesSettings settings = new PreferencesSettings("say_hi", visitMode, false, null);
			return new PreferencesProxy(settings);
		}
	}


	static {
		SayHiPrefsFactory instance = new SayHiPrefsFactory();
		INSTANCE = instance;
	}


	public SayHiPrefsFactory() {
		// The 0 passed to Kotlin's Lambda is the function's arity, matching Function0's zero
		// arguments.
		super(0);
	}
}
