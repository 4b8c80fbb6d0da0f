/*
 * Wraps a response callback. On failure it resends the request up to maxRetries times before
 * passing the failure on, and successes pass straight through.
 */
package app.net.retry;

import sdk.base.framework.net.http.RequestCallback2;
import network.http.request.BaseRequest;

public class RetryCallback<T> implements RequestCallback2.ResponseCallback<T> {
    public RequestCallback2.ResponseCallback<T> callback;
    public int maxRetries;
    public int retryCount;

    public RetryCallback(int maxRetries, RequestCallback2.ResponseCallback<T> callback) {
        this.maxRetries = maxRetries;
        this.callback = callback;
        this.retryCount = 0;
    }

    @Override
    public void onResponseSuccess(T result, Object params, boolean isOfficial) {
        if (callback != null) {
            callback.onResponseSuccess(result, params, isOfficial);
        }
    }

    @Override
    public void onResponseFailure(Exception e, Object params) {
        // With a null callback, both success and failure are dropped and no resend happens.
        if (callback != null) {
            // resend the request until the retry limit is reached
            if (retryCount < maxRetries) {
                // retryCount is never reset, so the limit covers the object's whole life. With
                // maxRetries 2, failures one and two resend and the third is reported. The count
                // also rises when params is not a BaseRequest, though that failure is reported at
                // once.
                retryCount++;
                if (params instanceof BaseRequest) {
                    ((BaseRequest) params).sendRequest();
                } else {
                    callback.onResponseFailure(e, params);
                }
            } else {
                callback.onResponseFailure(e, params);
            }
        }
    }
}
