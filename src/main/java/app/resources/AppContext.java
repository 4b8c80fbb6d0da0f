package app.resources;

import android.content.Context;

import app.pay.core.PaymentRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay SDK's application context, set by init from PayApplication, and its payment registries.
 */
public class AppContext {
    /** Null until init has run. */
    public static Context instance;
    public static Context context;

    private static final List<PaymentRegistry> registries = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        instance = context;
    }

    public static List<PaymentRegistry> getRegistries() {
        return registries;
    }
}
