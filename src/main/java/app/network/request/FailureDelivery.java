/*
 * Forwards a network IOException to the callback's onError. When the request could not be built,
 * the forwarded exception is null. An exception thrown by the callback is logged, and the stored
 * failure's stack trace is printed.
 */
package app.network.request;

import java.io.IOException;

import pay.sdk.core.common.AppLog;
import common.text.StringUtils;

public class FailureDelivery implements Runnable {
    public final BaseRequest request;
    public final IOException exception;

    public FailureDelivery(BaseRequest request, IOException exception) {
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
            AppLog.logError(BaseRequest.logger, StringUtils.newBuilder("network onFailure exception=").append(e.getMessage()).toString());
            exception.printStackTrace();
        }
    }

}
