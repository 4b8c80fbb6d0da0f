/*
 * Builds the pay panel for an audio call when invoked. It reads the call UI's account, finds the
 * audio pay stub in the UI's root view, and passes both to a new PayPanel. It also passes a
 * visibility callback that shows or hides the audio pay label.
 */
package app.call.pay;

import android.view.View;

import app.ralmenix.ViewIds;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AudioPayViewFactory extends Lambda implements Function0 {
    public final CallAudioUI callUi;

    @Override
    public final Object invoke() {
        String account = this.callUi.account;
        // checkNotNull throws if the account is null, so the call UI must have its account set
        // before invoke runs.
        Intrinsics.checkNotNull(account);
        View payStub = this.callUi.rootView.findViewById(ViewIds.vsAudioPay);
        AudioPayVisibilityFunction visibility = new AudioPayVisibilityFunction(this);
        return new PayPanel(account, payStub, visibility);
    }

    public AudioPayViewFactory(CallAudioUI callUi) {
        super(0);
        this.callUi = callUi;
    }
}
