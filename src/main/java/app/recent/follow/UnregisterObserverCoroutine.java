package app.recent.follow;

import app.block.FollowListCallback;

import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;

import l.a.e0;

import t.o_2;
import t.r.k.a.e;
import t.r.k.a.h;
import t.u.b.p_2;

/**
 * Coroutine body with no suspension points: it removes the captured listener from the repository
 * and completes at once.
 */
@e(c = "com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache$unregisterFollowingObserver$1",
        f = "RecentContactCache.kt",
        l = {},
        m = "invokeSuspend")
public final class UnregisterObserverCoroutine extends h implements p_2 {
    // Set only on the copies made by create or invoke.
    public e0 scope;

    public final FollowListCallback listener;

    // Builds a fresh copy bound to the given completion and removes the copy's listener, which is
    // the same captured listener.
    @Override
    public final Object invoke(Object scope, Object value) {
        t.r.d completion = (t.r.d) value;
        t.u.c.h.c(completion, "completion");
        UnregisterObserverCoroutine copy = new UnregisterObserverCoroutine(listener, completion);
        copy.scope = (e0) scope;
        o_2 unit = o_2.a;
        t.r.j.a coroutineSuspended = t.r.j.a.COROUTINE_SUSPENDED;
        c.n.a.a.l1.a.b(unit);
        FollowInfoRepository.INSTANCE.removeObserver(copy.listener);
        return o_2.a;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        t.r.j.a coroutineSuspended = t.r.j.a.COROUTINE_SUSPENDED;
        c.n.a.a.l1.a.b(result);
        FollowInfoRepository.INSTANCE.removeObserver(listener);
        return o_2.a;
    }

    public UnregisterObserverCoroutine(FollowListCallback listener, t.r.d completion) {
        super(2, completion);
        this.listener = listener;
    }

    // Each start gets its own instance carrying the same listener, so one object can be launched
    // more than once.
    @Override
    public final t.r.d<o_2> create(Object scope, t.r.d<?> completion) {
        t.u.c.h.c(completion, "completion");
        UnregisterObserverCoroutine copy = new UnregisterObserverCoroutine(listener, completion);
        copy.scope = (e0) scope;
        return (t.r.d<o_2>) (t.r.d) copy;
    }
}
