/*
 * One-argument callback that AudioPayViewFactory gives to PayPanel. It reaches back through the
 * factory to the call UI's root view and toggles the audio pay label.
 */
package app.call.pay;

import android.view.View;
import android.widget.TextView;

import app.ralmenix.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AudioPayVisibilityFunction extends Lambda implements Function1 {
    public final AudioPayViewFactory factory;

    public AudioPayVisibilityFunction(AudioPayViewFactory factory) {
        super(1);
        this.factory = factory;
    }

    @Override
    public final Object invoke(Object value) {
        boolean hidden = (Boolean)value;
        TextView audioPay = this.factory.callUi.rootView.findViewById(ViewIds.tvAudioPay);
        // true hides the label with GONE, so it takes up no layout space; false makes it visible
        // again.
        audioPay.setVisibility(hidden ? View.GONE : View.VISIBLE);
        return Unit.INSTANCE;
    }
}
