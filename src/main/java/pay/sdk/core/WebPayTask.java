package pay.sdk.core;

import android.app.Activity;

import com.lanreza.paysdk.pay.model.PayOrder;

import payment.lib.core.PayTask;
import support.pay.api.PayCallback;

/**
 * The web pay screen's PayService: started with the order, cancelled when the screen goes.
 */
public class WebPayTask extends PayTask {
    public WebPayTask(Activity activity, PayCallback callback) {
        super(activity, callback);
    }

    public void start(PayOrder order, String userSource, String token) {
        bind(order, userSource, token);
    }

    public void cancel() {
        release();
    }
}
