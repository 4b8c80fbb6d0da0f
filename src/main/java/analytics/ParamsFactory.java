package analytics;

import java.util.HashMap;

import t.u.c.i;

/**
 * Supplies a new, empty String-to-String HashMap each time a() is called.
 */
public final class ParamsFactory extends i implements t.u.b.a {
    public static final ParamsFactory INSTANCE = new ParamsFactory();

    public ParamsFactory() {
        super(0);
    }

    @Override
    public Object a() {
        return new HashMap<String, String>();
    }
}
