/*
 * Passes an exception thrown while reading or parsing a reply to the callback's onError. An
 * exception thrown by the callback itself is logged and, when PaySdk is in debug mode, rethrown on
 * the executor thread.
 */
package app.network.request;

import pay.sdk.core.common.AppLog;
import app.resources.PaySdk;
import common.text.StringUtils;

public class ExceptionDelivery implements Runnable {
    public final BaseRequest request;
    public final Exception exception;

    public ExceptionDelivery(BaseRequest request, Exception exception) {
        this.request = request;
        this.exception = exception;
    }

    @Override
    public void run() {
        if(this.request.callback == null) {
            return;
        }
        try {
            this.request.callback.onError(this.exception, this.request);
        } catch (Exception e) {
            AppLog.logError(BaseRequest.logger, StringUtils.newBuilder("network response exception=").append(e.getMessage()).toString());
            if(PaySdk.instance.debug) {
                throw e;
            }
        }
    }

}
