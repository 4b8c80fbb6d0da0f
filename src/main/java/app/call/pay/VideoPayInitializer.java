package app.call.pay;

import android.view.View;

import app.ralmenix.ViewIds;

/**
 * Builds the pay panel lazily from the peer account and the video pay view.
 */
public final class VideoPayInitializer extends t.u.c.i implements t.u.b.a {
    public VideoPayInitializer(VideoCallController owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object a() {
        String account = owner.peerAccount;
        t.u.c.h.a((Object) account);
        View payView = owner.rootView.findViewById(ViewIds.vsVideoPay);
        t.u.c.h.b(payView, "rootView.vsVideoPay");
        // Passing this initializer lets the visibility callback reach the controller's root view
        // later.
        return new PayPanel(account, payView, new PayVisibilityAction(this));
    }

    public final VideoCallController owner;
}
