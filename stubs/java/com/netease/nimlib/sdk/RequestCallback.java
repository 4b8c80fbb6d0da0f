// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/** Result of an asynchronous SDK request; exactly one method is called once. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    /** The request was refused; code is a NIM response code (e.g. 302 bad credentials). */
    void onFailed(int code);

    void onException(Throwable exception);
}
