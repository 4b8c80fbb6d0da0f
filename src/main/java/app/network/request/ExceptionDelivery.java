package app.network.request;

import app.network.util.AppLog;
import common.pay.sdk.config.PayConfig;
import common.text.format.util.LogFormatter;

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
            AppLog.logError(BaseRequest.logger, LogFormatter.newBuilder("network response exception=").append(e.getMessage()).toString());
            if(PayConfig.debug) {
                throw e;
            }
        }
    }

}
