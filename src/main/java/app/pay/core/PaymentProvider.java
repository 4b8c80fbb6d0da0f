/*
 * Declares the operations a payment backend exposes: its id, name, description and icon URL, the
 * permissions it needs for a context, setup with the Application, and checks for enabled,
 * available and per-country option support. It also builds a PayHandler for an activity with an
 * error listener, starts payment for an order, and checks an order id's status through a failure
 * callback.
 */
package app.pay.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;

import pay.helper.FailureCallback;
import app.pay.order.PayErrorListener;
import app.pay.task.PayHandler;

public interface PaymentProvider {
    String getProviderId();

    String[] getRequiredPermissions(Context context);

    void initialize(Application application);

    boolean supportsOption(PaymentOption paymentOption);

    PayHandler createPaymentView(Activity activity, PayErrorListener action);

    void startPayment(Activity activity, PayOrder payOrder, String uuid, String identifier, int flag);

    String getName();

    boolean isEnabled();

    boolean isAvailable();

    String getDescription();

    String getIconUrl();

    boolean isOptionAvailable(PaymentOption option, String countryCode);

    void checkPayment(Context context, PaymentOption option, String orderId, FailureCallback failureCallback);
}
