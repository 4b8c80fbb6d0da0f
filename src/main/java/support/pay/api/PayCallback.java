package support.pay.api;

import com.lanreza.paysdk.pay.model.PayError;

import app.pay.sdk.PayResultView;

/**
 * Passes an order's outcome on to the pay screen set as listener; nothing is passed while no
 * listener is set.
 */
public class PayCallback implements app.resources.PayCallback {
    public PayResultView listener;

    @Override
    public void onBackPressedCancel(String orderId) {
        if (listener != null) {
            listener.onBackPressedCancel(orderId);
        }
    }

    @Override
    public void onPaySuccess(String orderId) {
        if (listener != null) {
            listener.onPaySuccess(orderId);
        }
    }

    @Override
    public void onPayError(String orderId, PayError error) {
        if (listener != null) {
            listener.onPayError(orderId, error);
        }
    }

    @Override
    public void onTranPending(String orderId, String msg) {
        if (listener != null) {
            listener.onTranPending(orderId, msg);
        }
    }
}
