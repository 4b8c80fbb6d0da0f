/*
 * Lazy suppliers for ConfigSync's four provider URIs, with one shared instance per path. Each
 * resolves its path through ConfigSync.buildUri only when it is first invoked.
 */
package app.config.sync;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UriPathSupplier extends Lambda implements Function0 {
    public static final UriPathSupplier FETCH;
    public static final UriPathSupplier UPDATE_SUCC;
    public static final UriPathSupplier UPDATE_FAIL;
    public static final UriPathSupplier RESET_CONFIG;
    public final int typeId;

    @Override
    public final Object invoke() {
        // The mapping is 0 to fetch_update, 1 to reset_config, 2 to update_fail and 3 to
        // update_succ.
        switch(typeId) {
        case 0:
            return ConfigSync.buildUri(ConfigSync.INSTANCE, "fetch_update");
        case 1:
            return ConfigSync.buildUri(ConfigSync.INSTANCE, "reset_config");
        case 2:
            return ConfigSync.buildUri(ConfigSync.INSTANCE, "update_fail");
        case 3:
            return ConfigSync.buildUri(ConfigSync.INSTANCE, "update_succ");
        // Only ids 0 to 3 are created here; any other id makes throw null raise a
        // NullPointerException.
        default:
            throw null;
        }
    }

    public UriPathSupplier(int typeId) {
        super(0);
        this.typeId = typeId;
    }

    static {
        FETCH = new UriPathSupplier(0);
        UPDATE_SUCC = new UriPathSupplier(3);
        UPDATE_FAIL = new UriPathSupplier(2);
        RESET_CONFIG = new UriPathSupplier(1);
    }
}
