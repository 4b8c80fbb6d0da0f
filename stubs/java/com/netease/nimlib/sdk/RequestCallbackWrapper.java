// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * Folds the three outcomes of a {@link RequestCallback} into one {@link #onResult} call: success
 * gives code 200, an exception gives code 1000, a failure gives its own code.
 */
public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {
    /** Code passed for a successful request. */
    public static final int CODE_SUCCESS = 200;
    /** Code passed when the request ended in an exception. */
    public static final int CODE_EXCEPTION = 1000;

    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T param) {
        onResult(CODE_SUCCESS, param, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(CODE_EXCEPTION, null, exception);
    }
}
