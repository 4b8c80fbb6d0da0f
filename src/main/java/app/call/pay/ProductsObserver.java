/*
 * Observer that sets up payment whenever the product list changes. It passes the panel's activity,
 * the products and the web pay enabled flag to the panel's pay handler.
 */
package app.call.pay;

import androidx.lifecycle.Observer;

import java.util.List;

import app.cache.PayUtils;

public final class ProductsObserver<T> implements Observer {
    public final PayPanel panel;

    public ProductsObserver(PayPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onChanged(Object it) {
        List products = (List)it;
        this.panel.getPayStats().initPay(this.panel.getMActivity(), products, PayUtils.INSTANCE.isWebPayEnabled());
    }
}
