package app.account.dialog;

import app.prefs.PrefsHolder;
import t.o_2;
import t.r.d;
import t.u.b.l_2;
import t.u.c.h;
import t.u.c.i;

public final class AccountSubmitLambda extends i implements l_2 {
    public final d $continuation;
    public final String $account;

    /**
     * Extends i with arity 1, matching the single input taken by invoke.
     */
    public AccountSubmitLambda(d continuation, String account, n.j.e.d completion) {
        super(1);
        this.$continuation = continuation;
        this.$account = account;
    }

    @Override
    public Object invoke(Object input) {
        CharSequence text = (CharSequence) input;
        // Null input means nothing was submitted, so no timestamp is written and the continuation
        // resumes with null.
        if (text != null) {
            PrefsHolder holder = PrefsHolder.INSTANCE;
            String account = this.$account;
            h.c(account, "account");
            // Remember when this account last submitted input
            PrefsHolder.getCache().putLong(account, System.currentTimeMillis());
        }

        this.$continuation.resumeWith(text != null ? text.toString() : null);
        return o_2.a;
    }
}
