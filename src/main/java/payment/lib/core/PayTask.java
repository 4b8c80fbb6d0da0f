package payment.lib.core;

import android.app.Activity;

import com.lanreza.paysdk.pay.model.PayOrder;

import app.PayService;
import support.pay.api.PayCallback;

/**
 * The native pay screen's PayService: the order's failures go to the given callback, which
 * passes them on to the screen.
 */
public class PayTask extends PayService {
    public PayTask(Activity activity, PayCallback callback) {
        super(activity, null);
        this.orderImpl.payCallback = callback;
    }

    public void bind(PayOrder order, String userSource, String token) {
        init(order, userSource, token);
    }
}
