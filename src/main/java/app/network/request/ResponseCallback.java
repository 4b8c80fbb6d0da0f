/*
 * Receives parsed results or errors delivered for a BaseRequest.
 */
package app.network.request;

public interface ResponseCallback<T> {

    void onSuccess(T data, Object request, boolean fromCache);

    void onError(Exception exception, Object request);
}
