/*
 * Hands a parsed result to the callback's onSuccess. fromCache is true only when OkHttp answered
 * from its cache. The response body is already closed by then, and only cacheResponse is read.
 * Callback exceptions are logged and rethrown when PaySdk is in debug mode.
 */
package app.network.request;

import pay.sdk.core.common.AppLog;
import app.resources.PaySdk;
import common.text.StringUtils;
import okhttp3.Response;

public class SuccessDelivery implements Runnable {
    public final BaseRequest request;
    public final Response response;
    public final Object data;

    public SuccessDelivery(BaseRequest request, Object data, Response response) {
        this.request = request;
        this.response = response;
        this.data = data;
    }

    @Override
    public void run() {
        if(this.request.callback == null) {
            return;
        }
        try {
            this.request.callback.onSuccess(this.data, this.request, this.response.cacheResponse() != null);
        } catch (Exception e) {
            AppLog.logError(BaseRequest.logger, StringUtils.newBuilder("network response exception=").append(e.getMessage()).toString());
            e.printStackTrace();
            if(PaySdk.instance.debug) {
                throw e;
            }
        }
    }

}
