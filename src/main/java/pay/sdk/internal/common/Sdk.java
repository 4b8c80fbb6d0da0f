package pay.sdk.internal.common;

import app.resources.PaymentCallback;

/**
 * The callbacks the host app gives the pay SDK; each is null until the host sets it.
 */
public final class Sdk {
    public static final Callbacks callbacks = new Callbacks();

    public static final class Callbacks {
        /** Told the outcome of the web login, or that the page was closed without one. */
        public PaymentCallback paymentCallback;
    }
}
