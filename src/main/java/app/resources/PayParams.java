package app.resources;

/**
 * What a PayOrderImpl is made with: the callback its failures are reported to.
 */
public class PayParams {
    public PayCallback callback;

    public PayParams(PayCallback callback) {
        this.callback = callback;
    }
}
