package sdk.base.framework.net.http;

/**
 * Holds the callback of the login and media requests (network.http.request.BaseRequest).
 */
public interface RequestCallback2 {

    /**
     * Hears how a request ended, on the main thread; request is the BaseRequest that was sent.
     */
    interface ResponseCallback<T> {

        void onResponseSuccess(T result, Object request, boolean isFromCache);

        void onResponseFailure(Exception e, Object request);
    }
}
