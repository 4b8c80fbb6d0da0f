/*
 * Finishes a suspended text prompt. invoke receives the entered text or null. When text is
 * present, it first stores the current time in the preferences cache under the account key. Either
 * way it resumes the stored continuation with the text as a String, or with null. The completion
 * argument given to the constructor is not stored.
 */
package app.account.dialog;

import app.prefs.PrefsHolder;
import androidx.core.app.ComponentActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AccountSubmitLambda extends Lambda implements Function1 {
    public final Continuation $continuation;
    public final String $account;

    /**
     * Extends Lambda with arity 1, matching the single input taken by invoke.
     */
    public AccountSubmitLambda(Continuation continuation, String account, ComponentActivity completion) {
        super(1);
        this.$continuation = continuation;
        this.$account = account;
    }

    @Override
    public Object invoke(Object input) {
        CharSequence text = (CharSequence) input;
        if (text != null) {
            PrefsHolder holder = PrefsHolder.INSTANCE;
            String account = this.$account;
            // Throws if the captured account is null, before anything is written to the cache.
            Intrinsics.checkNotNullParameter(account, "account");
            // Remember when this account last submitted input
            PrefsHolder.getCache().putLong(account, System.currentTimeMillis());
        }

        this.$continuation.resumeWith(text != null ? text.toString() : null);
        return Unit.INSTANCE;
    }
}
