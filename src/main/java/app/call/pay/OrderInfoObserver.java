/*
 * LiveData observer that starts payment once order details arrive. The new value is cast to
 * ServiceOrderInfo and passed, with the panel's product key, to the panel's pay handler.
 */
package app.call.pay;

import androidx.lifecycle.Observer;

import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo;

import pay.PayCallback;

public final class OrderInfoObserver<T> implements Observer {
    public final PayPanel panel;

    public OrderInfoObserver(PayPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onChanged(Object it) {
        ServiceOrderInfo orderInfo = (ServiceOrderInfo)it;
        PayCallback payStats = this.panel.getPayStats();
        String productKey = this.panel.getProductKey();
        // A missing product key is sent as an empty string rather than null.
        if (productKey == null) {
            productKey = "";
        }

        payStats.startPay(orderInfo, productKey);
    }
}
