/*
 * Base for per-method payment handlers: subclasses implement one entry point per task type plus
 * startPay and onActivityResult, and report outcomes to the PayErrorListener given at
 * construction.
 */
package app.pay.task;

import android.app.Activity;
import android.content.Intent;

import com.lanreza.paysdk.pay.model.PayError;
import com.lanreza.paysdk.pay.model.PayOrder;

import app.pay.order.PayErrorListener;

public abstract class PayHandler {
    public Activity activity;
    public PayErrorListener listener;

    public PayHandler(Activity activity, PayErrorListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Clears only the activity; the listener stays, so fail still reports after release.
     */
    public void release() {
        activity = null;
    }

    public abstract void payCard(PayTask.CardPayTask cardPayTask);

    public abstract void payOption(PayTask.OptionPayTask payTask);

    public abstract void payUpi(PayTask.UpiPayTask upiPayTask);

    public abstract void startPay(PayOrder payOrder, PayTask payTask);

    /**
     * Silently drops the error when no listener is set.
     */
    public void fail(int errorCode, String errorMsg) {
        if (listener == null) {
            return;
        }
        PayError payError = new PayError(errorCode, errorMsg);
        listener.onError(payError);
    }

    public abstract void payWeb(PayTask.WebPayTask webPayTask);
    public abstract void paySimple(PayTask.SimplePayTask simplePayTask);
}
