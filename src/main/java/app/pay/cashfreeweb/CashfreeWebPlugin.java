/*
 * Registers the Cashfree web payment as a PaymentProvider named "cashfree_WEB". It supports only
 * the WebPay option, starts payment by opening WebPayActivity, and supplies CashfreeWebOrderImpl
 * as the PayHandler that requests the order and loads the page. It reports itself enabled but not
 * available, and has no icon, description, provider id or required permissions.
 */
package app.pay.cashfreeweb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import pay.helper.FailureCallback;
import app.pay.order.PayErrorListener;
import app.pay.task.PayHandler;

import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.mvp.web.WebPayActivity;

import app.pay.core.PaymentProvider;

public class CashfreeWebPlugin implements PaymentProvider {
    @Override
    public String getName() {
        return "cashfree_WEB";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void initialize(Application application) {

    }

    @Override
    public String getProviderId() {
        return null;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String[] getRequiredPermissions(Context context) {
        return null;
    }

    @Override
    public boolean supportsOption(PaymentOption option) {
        // Any other option, including null, is unsupported.
        return option == PaymentOption.WebPay;
    }

    @Override
    public boolean isOptionAvailable(PaymentOption option, String mid) {
        return false;
    }

    @Override
    public void startPayment(Activity activity, PayOrder order,String requestId,String mid,int result) {
        WebPayActivity.start(activity, order,requestId,mid,result);
    }

    @Override
    public PayHandler createPaymentView(Activity activity, PayErrorListener callback) {
        return new CashfreeWebOrderImpl(activity,callback);
    }

    @Override
    public void checkPayment(Context context, PaymentOption option, String activity, FailureCallback callback) {
        // The check fails every time, so callback must be non-null.
        callback.onFailure();
    }
}
