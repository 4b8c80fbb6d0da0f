package app.prefs2;

import preferences.core.d;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AnchorPrefsHolder extends Lambda implements Function0 {
    public static final AnchorPrefsHolder INSTANCE = new AnchorPrefsHolder();

    public AnchorPrefsHolder() {
        super(0);
    }

    /**
     * Builds the "anchor" preferences store in default mode. ChatListStore keeps both chat lists
     * and their times there.
     */
    @Override
    public Object invoke() {
        d mode = d.DEFAULT;
        if ("anchor".length() == 0) {
            throw new IllegalArgumentException("preferences name must not be null or empty");
        }
        c.b.b.d.a.c_2 settings = new c.b.b.d.a.c_2("anchor", mode, false, null);
        return new c.b.b.d.a.b(settings);
    }
}
