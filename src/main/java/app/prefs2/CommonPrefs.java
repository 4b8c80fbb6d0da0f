package app.prefs2;

import t.e;
import t.g;

@g
public final class CommonPrefs {
    public static final CommonPrefs INSTANCE = null;
    public static final e prefs = c.n.a.a.l1.a.a(CommonPrefsHolder.INSTANCE);

    /**
     * Returns the shared "common" store built by CommonPrefsHolder.
     */
    public static final c.b.b.d.a.a getPrefs() {
        return (c.b.b.d.a.a) prefs.getValue();
    }
}
