package app.pay.sdk;

import app.resources.PayCallback;

/**
 * A pay screen that is told how its order ended.
 */
public interface PayResultView extends PayCallback {
    void onPaySuccess(String orderId);

    void onTranPending(String orderId, String msg);

    void onBackPressedCancel(String orderId);
}
