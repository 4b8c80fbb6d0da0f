package service.locator;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.FormBody;

public final class SharedStore {
    public static final Lazy store = LazyKt.lazy(StoreFactory.INSTANCE);

    /**
     * Returns the FormBody held in store, produced by StoreFactory.
     */
    public static final FormBody getStore() {
        return (FormBody) store.getValue();
    }
}
