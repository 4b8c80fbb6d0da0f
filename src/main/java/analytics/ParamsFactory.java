package analytics;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies a new, empty String-to-String HashMap each time invoke() is called.
 */
public final class ParamsFactory extends Lambda implements Function0 {
    public static final ParamsFactory INSTANCE = new ParamsFactory();

    public ParamsFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new HashMap<String, String>();
    }
}
