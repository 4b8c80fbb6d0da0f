package app.call.activity;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity;

import t.o_2;

/**
 * Zero-argument callback that starts loading the user info for the activity.
 */
public final class ServerCallAction extends t.u.c.i implements t.u.b.a {
    public ServerCallAction(ServerCallActivity serverCallActivity) {
        super(0);
        this.activity = serverCallActivity;
    }

    @Override
    public Object a() {
        ServerCallActivity.launchUserInfoLoad(activity);
        return o_2.a;
    }

    public final ServerCallActivity activity;
}
