/*
 * Reports a non-2xx reply to the callback as onError with a null exception and a null request.
 */
package app.network.request;

public class EmptyResultDelivery implements Runnable {
    public final BaseRequest request;

    public EmptyResultDelivery(BaseRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        if(this.request.callback == null) {
            return;
        }
        this.request.callback.onError(null, null);
    }

}
