/*
 * Fallback handler that rejects every task type and activity result with error code 6, the same
 * code PayOrderImpl.fail uses, delivered through PayHandler.fail to the listener.
 */
package app.pay.task;

import android.app.Activity;
import android.content.Intent;

import com.lanreza.paysdk.pay.model.PayOrder;

import app.pay.order.PayErrorListener;

public class UnsupportedPayHandler extends PayHandler {

    public UnsupportedPayHandler(Activity activity, PayErrorListener listener) {
        super(activity, listener);
    }

    @Override
    public void startPay(PayOrder order, PayTask task) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fail(6, "PayOrderImpl onActivityResult the default not support");
    }

    @Override
    public void payCard(PayTask.CardPayTask cardPayTask) {
        fail(6, "PayOrderImpl the default not support card");
    }

    @Override
    public void payOption(PayTask.OptionPayTask payTask) {
        fail(6, "PayOrderImpl the default not support option");
    }

    @Override
    public void payUpi(PayTask.UpiPayTask upiPayTask) {
        fail(6, "PayOrderImpl the default not support upi");
    }

    @Override
    public void payWeb(PayTask.WebPayTask webPayTask) {
        fail(6, "PayOrderImpl the default not support webPay");
    }

    @Override
    public void paySimple(PayTask.SimplePayTask simplePayTask) {
        fail(6, "PayOrderImpl the default not support simplePay");
    }
}
