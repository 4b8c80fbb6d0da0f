/*
 * Deferred action that launches HoverVideoCoroutine in the activity's lifecycle scope. The
 * coroutine's work is therefore cancelled with the lifecycle and runs only on invoke, not at
 * construction.
 */
package app.call.activity;

import androidx.lifecycle.LifecycleOwnerKt;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ShowHoverVideoAction extends Lambda implements Function0 {
    public ShowHoverVideoAction(ServerCallActivity serverCallActivity) {
        super(0);
        this.activity = serverCallActivity;
    }

    @Override
    public Object invoke() {
        // A null completion is fine here because launch calls create with its own continuation
        // before running the body.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HoverVideoCoroutine(this, null));
        return Unit.INSTANCE;
    }

    public final ServerCallActivity activity;
}
