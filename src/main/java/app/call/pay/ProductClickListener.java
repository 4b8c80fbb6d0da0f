/*
 * Handles taps on a product in the pay panel's list. The product is read from the panel's own
 * adapter at the tapped position, not from the adapter argument. If it has an ID, the panel
 * records the key and pay amount, the view model starts a "wake_charge" payment, and a click event
 * is reported and logged.
 */
package app.call.pay;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import analytics.EventTracker;
import app.log.Logger;

public final class ProductClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final PayPanel panel;

    public ProductClickListener(PayPanel payPanel) {
        this.panel = payPanel;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter<Object, BaseViewHolder> adapter, View view, int position) {
        Product product = (Product)this.panel.getAdapter().getData().get(position);

        String productId;
        // A product without an ID is ignored entirely, so no payment starts and no event is
        // recorded for it.
        if ((productId = product.getProductId()) != null) {
            this.panel.setProductKey(product.getProductId());
            this.panel.getViewModel().startPay("wake_charge", productId, "");
            this.panel.setPayAmount(product.getPayAmount());
            EventTracker tracker = new EventTracker("gem_pay_click");
            tracker.addParam("CONTENT", product.getPayAmount());
            tracker.report();
            String message = "gem_pay_click_" + product.getPayAmount();
            Logger.log("CallPayUI", message, new Object[0]);
        }
    }
}
