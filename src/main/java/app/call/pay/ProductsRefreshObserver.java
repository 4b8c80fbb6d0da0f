/*
 * On each change the observed value is ignored and the adapter decides: if any items are loaded it
 * calls reportPayment, otherwise it dismisses the dialog.
 */
package app.call.pay;

import androidx.lifecycle.Observer;

public final class ProductsRefreshObserver<T> implements Observer {
    public final PayPanel panel;

    public ProductsRefreshObserver(PayPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onChanged(Object it) {
        if (this.panel.getAdapter().getData().size() > 0) {
            PayPanel.reportPayment(this.panel);
        } else {
            this.panel.getDialog().dismiss();
        }
    }
}
