/*
 * Coroutine body launched by ShowHoverVideoAction that reports call success for the owning
 * activity, but only once its user info has loaded. It runs straight through on whatever
 * dispatcher the launching scope uses and never suspends. The activity's userInfo field is state
 * it shares with the recharge dialog coroutine and the activity itself.
 */
package app.call.activity;

import app.support.CoroutineUtils;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity$showHoverVideo$1$1", f = "ServerCallActivity.kt", l = {}, m = "invokeSuspend")
public final class HoverVideoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public HoverVideoCoroutine(ShowHoverVideoAction showHoverVideoAction, Continuation completion) {
        super(2, completion);
        this.owner = showHoverVideoAction;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        HoverVideoCoroutine hoverVideoCoroutine = new HoverVideoCoroutine(owner, completion);
        hoverVideoCoroutine.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) hoverVideoCoroutine;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((HoverVideoCoroutine) (Continuation) create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, so a failure never reaches the success call
        // below.
        CoroutineUtils.throwOnFailure(result);
        // If userInfo is still null, the coroutine ends without doing anything and nothing retries
        // it.
        if (owner.activity.userInfo != null) {
            ServerCallActivity.onCallSuccess(owner.activity);
        }
        return Unit.INSTANCE;
    }

    public CoroutineScope scope;
    public final ShowHoverVideoAction owner;
}
