package app.base.service.locator.core;

import android.content.Context;

import app.feature.kit.env.provider.ContextProvider;
import app.registry.ModuleRegistry;

/**
 * Service locator: hands out the implementation ModuleRegistry has registered for a requested class.
 */
public final class ISPService {

    /**
     * The cached instance ModuleRegistry keeps for cls, or null when nothing is registered for it.
     */
    public static <T> T getService(Class<T> cls) {
        return ModuleRegistry.getInstance(cls);
    }

    /**
     * The application context from the registered ContextProvider.
     */
    public static Context getContext() {
        return getService(ContextProvider.class).getContext();
    }
}
