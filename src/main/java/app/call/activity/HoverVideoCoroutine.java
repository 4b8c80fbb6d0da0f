package app.call.activity;

import app.support.CoroutineUtils;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;

import l.a.e0;

import t.o_2;
import t.u.b.p_2;

@t.r.k.a.e(c = "com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity$showHoverVideo$1$1", f = "ServerCallActivity.kt", l = {}, m = "invokeSuspend")
public final class HoverVideoCoroutine extends t.r.k.a.h implements p_2 {
    public HoverVideoCoroutine(ShowHoverVideoAction showHoverVideoAction, t.r.d completion) {
        super(2, completion);
        this.owner = showHoverVideoAction;
    }

    @Override
    public final t.r.d<o_2> create(Object value, t.r.d<?> completion) {
        t.u.c.h.c(completion, "completion");
        HoverVideoCoroutine hoverVideoCoroutine = new HoverVideoCoroutine(owner, completion);
        hoverVideoCoroutine.scope = (e0) value;
        return (t.r.d<o_2>) (t.r.d) hoverVideoCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Starts the body at once with the unit value as its first result.
        return ((HoverVideoCoroutine) create(value, (t.r.d) completion)).invokeSuspend(o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t.r.j.a suspended = t.r.j.a.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(result);
        // With no user info yet, the coroutine ends without doing anything.
        if (owner.activity.userInfo != null) {
            ServerCallActivity.onCallSuccess(owner.activity);
        }
        return o_2.a;
    }

    public e0 scope;
    public final ShowHoverVideoAction owner;
}
