package app.network.request;

import java.io.IOException;

import app.network.util.AppLog;
import common.text.format.util.LogFormatter;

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
            AppLog.logError(BaseRequest.logger, LogFormatter.newBuilder("network onFailure exception=").append(e.getMessage()).toString());
            exception.printStackTrace();
        }
    }

}
