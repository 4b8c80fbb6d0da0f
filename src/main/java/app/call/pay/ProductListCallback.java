package app.call.pay;

import java.util.List;

/**
 * Forwards the received list to sendImagesOrWarn. The no-argument callback does nothing.
 */
public final class ProductListCallback implements c.n.a.a.q1.j {
    public final MediaSendProxy proxy;

    public ProductListCallback(MediaSendProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void a(List result) {
        MediaSendProxy.sendImagesOrWarn(this.proxy, result);
    }

    @Override
    public final void a() {
    }
}
