package paysdk;

import com.lanreza.paysdk.pay.model.PayError;

/**
 * The outcome of a pay SDK payment, by the app's order id (m_order_id).
 */
public interface PaySdkCallback {
    void onPaySuccess(String orderId);

    void onPayFailed(String orderId, PayError error);

    void onPayPending(String orderId);

    void onPayCancel(String orderId, String message);
}
