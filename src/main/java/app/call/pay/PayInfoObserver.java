/*
 * Observer for call pay data. Each new value marks the panel as paid, calls reportPayment, and
 * fills the pay title and rate labels through format strings. Both numbers pass through
 * String.valueOf first, so the format strings receive text; for example, coins 30 is inserted as
 * "30".
 */
package app.call.pay;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.call2.CallPayData;
import app.ralmenix.ViewIds;
import com.galbeto.ralmenix.R;

public final class PayInfoObserver<T> implements Observer {
    public final PayPanel panel;

    public PayInfoObserver(PayPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onChanged(Object it) {
        CallPayData payData = (CallPayData)it;
        this.panel.setPaid(true);
        PayPanel.reportPayment(this.panel);
        String text = this.panel.getMActivity().getString(R.string.call_pay_title, String.valueOf(payData.coins));
        TextView textView = (TextView)this.panel.getMContainer().findViewById(ViewIds.tvPayTitle);
        textView.setText(text);
        text = this.panel.getMActivity().getString(R.string.call_pay_subtitle, String.valueOf(payData.rate));
        textView = (TextView)this.panel.getMContainer().findViewById(ViewIds.tvPayRate);
        textView.setText(text);
    }
}
