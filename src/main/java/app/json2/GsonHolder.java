package app.json2;

import com.google.gson.GsonBuilder;

import t.u.c.i;

public final class GsonHolder extends i implements t.u.b.a {
    public static final GsonHolder INSTANCE = new GsonHolder();

    public GsonHolder() {
        super(0);
    }

    @Override
    public Object a() {
        // serializeNulls writes null fields as explicit JSON nulls.
        return new GsonBuilder().serializeNulls().create();
    }
}
