package app.pay.order;

import com.lanreza.paysdk.pay.model.PayError;

/**
 * Receives payment errors raised by a PayHandler.
 */
public interface PayErrorListener {
    void onError(PayError error);
}
