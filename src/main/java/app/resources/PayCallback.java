package app.resources;

import com.lanreza.paysdk.pay.model.PayError;

/**
 * Where an order's outcome goes: the pay screen that started it.
 */
public interface PayCallback {
    void onPayError(String orderId, PayError error);

    void onPaySuccess(String orderId);

    void onBackPressedCancel(String orderId);

    void onTranPending(String orderId, String msg);
}
