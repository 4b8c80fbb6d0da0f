package service.locator;

import java.util.ArrayList;

import t.u.c.i;

import v.r_2;

public final class StoreFactory extends i implements t.u.b.a {
    public static final StoreFactory INSTANCE = new StoreFactory();

    public StoreFactory() {
        super(0);
    }

    @Override
    public Object a() {
        // Builds an r_2 from two new, empty String lists on each call.
        return new r_2(new ArrayList<String>(), new ArrayList<String>());
    }
}
