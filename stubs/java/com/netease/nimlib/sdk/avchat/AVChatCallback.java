// Stand-in for the NetEase NIM SDK (AVChat), written from the app's calls.
package com.netease.nimlib.sdk.avchat;

/**
 * Result of an {@link AVChatManager} request. The stand-in calls exactly one method, synchronously,
 * before the request method returns.
 *
 * @param <T> type of the success value
 */
public interface AVChatCallback<T> {

    void onSuccess(T result);

    /** The request was refused; {@code code} says why (see {@link AVChatManager}). */
    void onFailed(int code);

    void onException(Throwable exception);
}
