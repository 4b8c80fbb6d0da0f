/*
 * Connects a retry prompt to the payment presenter. A skip restarts the order with no purchase and
 * a false flag. A retry click restarts it with the purchase held in the shared reference and a
 * true flag. Both paths log an analytics event first.
 */
package app.pay;

import com.android.billingclient.api.Purchase;

import com.galbeto.ralmenix.lib_commons.services.pay.model.ServiceOrderInfo;

import app.feedback.util.FeedbackAnalytics;

import kotlin.jvm.internal.Ref;

public final class GpayRetryCallback implements RetryCallback {
    /**
     * This is a shared, mutable holder that is read at click time, so a purchase stored after
     * construction is still used.
     */
    public final Ref.ObjectRef<Purchase> dataSource;
    public final ServiceOrderInfo orderInfo;
    public final String orderId;
    public final GPayViewModule presenter;

    public GpayRetryCallback(GPayViewModule presenter, Ref.ObjectRef<Purchase> dataSource, ServiceOrderInfo orderInfo, String orderId) {

        this.presenter = presenter;
        this.dataSource = dataSource;
        this.orderInfo = orderInfo;
        this.orderId = orderId;
    }

    @Override
    public void onRetrySkipped() {

        FeedbackAnalytics.logEvent("gpay_retry_skip");
        presenter.startOrder(orderInfo, orderId, null, false);
    }

    @Override
    public void onRetryClicked() {

        Purchase item = dataSource.element;
        // If no purchase is held yet, a click does nothing and logs nothing.
        if (item != null) {
            FeedbackAnalytics.logEvent("gpay_retry_click");
            presenter.startOrder(orderInfo, orderId, item, true);
        }

    }
}
