/*
 * Picture selector listener: the selected list goes to MediaSendProxy.sendImagesOrWarn with this
 * proxy, and a cancelled selection is ignored.
 */
package app.call.pay;

import java.util.List;

public final class ProductListListener implements com.luck.picture.lib.listener.OnResultCallbackListener {
    public final MediaSendProxy proxy;

    public ProductListListener(MediaSendProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public final void onResult(List result) {
        MediaSendProxy.sendImagesOrWarn(this.proxy, result);
    }

    @Override
    public final void onCancel() {
    }
}
