package app.call.pay;

import android.view.View;
import android.widget.TextView;

import app.ralmenix.ViewIds;

import t.o_2;

/**
 * Callback handed to the pay panel; each call looks the text view up again through the
 * controller's root view.
 */
public final class PayVisibilityAction extends t.u.c.i implements t.u.b.l_2 {
    public PayVisibilityAction(VideoPayInitializer owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object value) {
        boolean isShow = (Boolean) value;
        TextView textView = (TextView) owner.owner.rootView.findViewById(ViewIds.tvVideoPay);
        t.u.c.h.b(textView, "rootView.tvVideoPay");
        textView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        // Nothing useful is returned; the unit value only satisfies the function interface.
        return o_2.a;
    }

    public final VideoPayInitializer owner;
}
