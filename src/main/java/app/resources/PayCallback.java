package app.resources;

import com.lanreza.paysdk.pay.model.PayError;

/**
 * Where an order's failure goes: the pay screen that started it.
 */
public interface PayCallback {
    void onPayError(String orderId, PayError error);
}
