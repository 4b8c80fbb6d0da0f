// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.module;

/**
 * Result of a call-controller step.
 *
 * @param <T> type of the success value
 */
public interface AVChatControllerCallback<T> {

    void onSuccess(T result);

    void onFailed(int code, String errorMsg);
}
