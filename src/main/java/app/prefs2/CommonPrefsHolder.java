package app.prefs2;

import preferences.core.d;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CommonPrefsHolder extends Lambda implements Function0 {
    public static final CommonPrefsHolder INSTANCE = new CommonPrefsHolder();

    public CommonPrefsHolder() {
        super(0);
    }

    @Override
    public Object invoke() {
        d mode = d.DEFAULT;
        if ("common".length() == 0) {
            throw new IllegalArgumentException("preferences name must not be null or empty");
        }
        c.b.b.d.a.c_2 settings = new c.b.b.d.a.c_2("common", mode, false, null);
        return new c.b.b.d.a.b(settings);
    }
}
