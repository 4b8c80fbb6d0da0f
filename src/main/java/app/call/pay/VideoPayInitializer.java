/*
 * Lazily builds the video pay panel from the controller's peer account and pay view. It hands the
 * panel a visibility callback that points back at this initializer.
 */
package app.call.pay;

import android.view.View;

import app.ralmenix.ViewIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class VideoPayInitializer extends Lambda implements Function0 {
    public VideoPayInitializer(VideoCallController owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        String account = owner.peerAccount;
        // Throws NullPointerException if the peer account is still unset, so this must only run
        // after the controller knows its peer.
        Intrinsics.checkNotNull((Object) account);
        View payView = owner.rootView.findViewById(ViewIds.vsVideoPay);
        Intrinsics.checkNotNullExpressionValue(payView, "rootView.vsVideoPay");
        return new PayPanel(account, payView, new PayVisibilityAction(this));
    }

    public final VideoCallController owner;
}
