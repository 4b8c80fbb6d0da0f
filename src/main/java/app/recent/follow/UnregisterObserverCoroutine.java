/*
 * Coroutine body, launched by FollowCallback, that removes a follow-list observer from the follow
 * repository. create copies it with a new completion and scope. invokeSuspend performs the removal
 * in one step, with no suspension point, and returns Unit.
 */
package app.recent.follow;

import app.block.FollowListCallback;

import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache$unregisterFollowingObserver$1",
        f = "RecentContactCache.kt",
        l = {},
        m = "invokeSuspend")
public final class UnregisterObserverCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set on the copies made by create and invoke, but the removal never reads it.
    public CoroutineScope scope;

    public final FollowListCallback listener;

    @Override
    public final Object invoke(Object scope, Object value) {
        // Rather than going through create and invokeSuspend, invoke builds its own copy and
        // removes the observer directly, returning Unit synchronously without resuming the given
        // completion.
        Continuation completion = (Continuation) value;
        Intrinsics.checkNotNullParameter(completion, "completion");
        UnregisterObserverCoroutine copy = new UnregisterObserverCoroutine(listener, completion);
        copy.scope = (CoroutineScope) scope;
        Unit unit = Unit.INSTANCE;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Checks a constant Unit, so this call never throws.
        ResultKt.throwOnFailure(unit);
        FollowInfoRepository.INSTANCE.removeObserver(copy.listener);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before the observer is
        // removed.
        ResultKt.throwOnFailure(result);
        FollowInfoRepository.INSTANCE.removeObserver(listener);
        return Unit.INSTANCE;
    }

    public UnregisterObserverCoroutine(FollowListCallback listener, Continuation completion) {
        // Arity 2 matches Function2, which takes the scope and the completion.
        super(2, completion);
        this.listener = listener;
    }

    @Override
    public final Continuation<Unit> create(Object scope, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        UnregisterObserverCoroutine copy = new UnregisterObserverCoroutine(listener, completion);
        copy.scope = (CoroutineScope) scope;
        return (Continuation<Unit>) (Continuation) copy;
    }
}
