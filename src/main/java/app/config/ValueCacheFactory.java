/*
 * A zero-argument Kotlin function whose invoke creates the empty HashMap that RemoteConfig uses as
 * its per-instance value cache.
 */
package app.config;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ValueCacheFactory extends Lambda implements Function0 {
    public static final ValueCacheFactory INSTANCE = new ValueCacheFactory();

    public ValueCacheFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new HashMap<>();
    }
}
