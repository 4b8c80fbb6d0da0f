package service.locator;

import t.e;

import v.r_2;

public final class SharedStore {
    public static final e store = c.n.a.a.l1.a.a(StoreFactory.INSTANCE);

    /**
     * Returns the r_2 held in store, produced by StoreFactory.
     */
    public static final r_2 getStore() {
        return (r_2) store.getValue();
    }
}
