package app.support;

import kotlin.ResultKt;

/**
 * Result check for hand-written coroutine bodies: rethrows the failure a resumed result carries.
 */
public class CoroutineUtils {
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
