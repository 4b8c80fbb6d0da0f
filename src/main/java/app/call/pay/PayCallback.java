/*
 * Product and purchase callback for the pay panel. A loaded product list closes the panel's dialog
 * and replaces the adapter's data. A failed purchase shows an error toast and calls reportPayment.
 * A successful payment asks the view model to query the coin order.
 */
package app.call.pay;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import java.util.List;

import app.common.AppContext;
import toolkit.base.android.ui.toast.Logger;
import pay.product.ProductCallback;

public final class PayCallback implements ProductCallback {
    public final PayPanel panel;

    public PayCallback(PayPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onProductsLoaded(List<? extends Product> products) {
        this.panel.getDialog().dismiss();
        this.panel.getAdapter().setNewData((List) products);
    }

    @Override
    public final void onPurchaseFailed(String message) {
        Logger.showToast(AppContext.getContext(), R.string.pay_err);
        PayPanel.reportPayment(this.panel);
    }

    @Override
    public final void onPaySuccess(String orderId) {
        this.panel.getViewModel().queryCoinOrder();
    }
}
