package app.call.activity;

import androidx.lifecycle.LifecycleOwnerKt;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;

import t.o_2;

/**
 * Runs the hover-video coroutine in the activity's lifecycle scope, so it ends with the activity.
 */
public final class ShowHoverVideoAction extends t.u.c.i implements t.u.b.a {
    public ShowHoverVideoAction(ServerCallActivity serverCallActivity) {
        super(0);
        this.activity = serverCallActivity;
    }

    @Override
    public Object a() {
        // The coroutine gets no completion here; it receives its scope through create.
        t.q.f.b(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new HoverVideoCoroutine(this, null), 3, null);
        return o_2.a;
    }

    public final ServerCallActivity activity;
}
