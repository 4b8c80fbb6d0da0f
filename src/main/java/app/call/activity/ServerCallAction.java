/*
 * Deferred action that, when invoked, starts loading the call activity's user info through the
 * activity's static helper and returns Unit. It holds the activity strongly until it is dropped.
 */
package app.call.activity;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServerCallAction extends Lambda implements Function0 {
    public ServerCallAction(ServerCallActivity serverCallActivity) {
        super(0);
        this.activity = serverCallActivity;
    }

    @Override
    public Object invoke() {
        ServerCallActivity.launchUserInfoLoad(activity);
        return Unit.INSTANCE;
    }

    public final ServerCallActivity activity;
}
