package app;

import android.app.Activity;
import android.content.Intent;

import com.lanreza.paysdk.pay.model.PayOrder;

import app.pay.option.PayOptionLogic;
import app.pay.order.PayOrderImpl;
import app.pay.sdk.PayActivityHolder;
import app.pay.task.PayTask;
import app.resources.PayCallback;
import app.resources.PayParams;

/**
 * Pays one order for a pay screen. The screen registers it in PaySdk under the order id, and the
 * PayTask started there finds it through PaySdk.getPayService. Failures go to the screen when it
 * is a PayCallback.
 */
public class PayService {
    public final Activity activity;
    public final PayOrderImpl orderImpl;

    public PayService(Activity activity, PayActivityHolder holder) {
        this.activity = holder != null && holder.activity != null ? holder.activity : activity;
        PayCallback callback = this.activity instanceof PayCallback ? (PayCallback) this.activity : null;
        this.orderImpl = new PayOrderImpl(this.activity, new PayParams(callback));
    }

    public void init(PayOrder order, String userSource, String token) {
        if (order != null) {
            order.setUserSource(userSource);
            order.setToken(token);
        }
        orderImpl.order = order;
    }

    /**
     * Resolves the order's pay type for the task, makes the pay type's handler and lets the task
     * pay through it once this order step has finished. A pay type that cannot be resolved fails the order here.
     */
    public void startTask(PayTask task) {
        orderImpl.task = task;
        task.onStart();
        if (orderImpl.checkPayType(task)) {
            return;
        }
        if (orderImpl.handler != null) {
            orderImpl.handler.release();
        }
        orderImpl.handler = PayOptionLogic.createPayHandler(activity, orderImpl.errorListener, orderImpl.order, task);
        // The order step: the handler makes the gateway order (checking the phone first), then
        // calls task.onPayOrderFinish and the task pays. (Was onPayOrderFinish at once, so the web
        // pay ran with no gateway order: "the PayImpl obj is null".)
        orderImpl.pay(task);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (orderImpl.handler != null) {
            orderImpl.handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void release() {
        if (orderImpl.handler != null) {
            orderImpl.handler.release();
            orderImpl.handler = null;
        }
    }
}
