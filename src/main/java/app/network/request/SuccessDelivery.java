package app.network.request;

import app.network.util.AppLog;
import common.pay.sdk.config.PayConfig;
import common.text.format.util.LogFormatter;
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
            AppLog.logError(BaseRequest.logger, LogFormatter.newBuilder("network response exception=").append(e.getMessage()).toString());
            e.printStackTrace();
            if(PayConfig.debug) {
                throw e;
            }
        }
    }

}
