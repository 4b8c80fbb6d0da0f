package service.locator;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.FormBody;

public final class StoreFactory extends Lambda implements Function0 {
    public static final StoreFactory INSTANCE = new StoreFactory();

    public StoreFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        // Builds a new, empty FormBody (no names, no values) on each call.
        return new FormBody.Builder().build();
    }
}
