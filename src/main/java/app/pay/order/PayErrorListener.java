package app.pay.order;

import com.lanreza.paysdk.pay.model.PayError;

/**
 * Receives the outcome a PayHandler's payment page reports: paid, failed, cancelled or pending.
 */
public interface PayErrorListener {
    void onError(PayError error);

    void onSuccess();

    void onCancel();

    void onPending(String msg);
}
