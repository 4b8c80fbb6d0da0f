/*
 * Payment task callbacks: onStart is required, the other four do nothing by default.
 */
package app.pay.order;

public abstract class PayListener {
    public abstract void onStart();
    public void onError(String errorMsg) {
    }

    public void onFinish() {
    }

    public void onRequestFinish() {
    }

    public void onPayOrderFinish() {
    }
}
