// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.api.model;

/** One-shot result of an asynchronous UIKit request. */
public interface SimpleCallback<T> {
    /**
     * @param success whether the request succeeded
     * @param result  the result, possibly null or partial on failure
     * @param code    200 on success, an error code otherwise
     */
    void onResult(boolean success, T result, int code);
}
