/*
 * Callback a pay panel uses to toggle the tvVideoPay label, looked up afresh in the controller's
 * root view on each call.
 */
package app.call.pay;

import android.view.View;
import android.widget.TextView;

import app.ralmenix.ViewIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PayVisibilityAction extends Lambda implements Function1 {
    public PayVisibilityAction(VideoPayInitializer owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        boolean isShow = (Boolean) value;
        TextView textView = owner.owner.rootView.findViewById(ViewIds.tvVideoPay);
        Intrinsics.checkNotNullExpressionValue(textView, "rootView.tvVideoPay");
        // The label is shown opposite to the flag: true hides it with GONE and false makes it
        // VISIBLE, so the label and the panel are never shown together.
        textView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        return Unit.INSTANCE;
    }

    public final VideoPayInitializer owner;
}
