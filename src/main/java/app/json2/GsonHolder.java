/*
 * Supplies the shared Gson for JsonUtils' lazy holder, with serializeNulls so null fields are
 * written rather than dropped.
 */
package app.json2;

import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GsonHolder extends Lambda implements Function0 {
    public static final GsonHolder INSTANCE = new GsonHolder();

    public GsonHolder() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new GsonBuilder().serializeNulls().create();
    }
}
