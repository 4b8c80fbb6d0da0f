// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * Pending result of an SDK request. The stand-in completes every request before returning the
 * future; the callback is called as soon as it is set (synchronously when setCallback runs on the
 * main thread, otherwise posted to the main Looper).
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
