package app.prefs2;

import preferences.core.d;

import t.u.c.i;

public final class CommonPrefsHolder extends i implements t.u.b.a {
    public static final CommonPrefsHolder INSTANCE = new CommonPrefsHolder();

    public CommonPrefsHolder() {
        super(0);
    }

    @Override
    public Object a() {
        d mode = d.DEFAULT;
        if ("common".length() == 0) {
            throw new IllegalArgumentException("preferences name must not be null or empty");
        }
        c.b.b.d.a.c_2 settings = new c.b.b.d.a.c_2("common", mode, false, null);
        return new c.b.b.d.a.b(settings);
    }
}
