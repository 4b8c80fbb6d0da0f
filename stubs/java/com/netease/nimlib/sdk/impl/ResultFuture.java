// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * A future whose outcome is known when it is created (the stand-in finishes every request
 * in-process). The callback is called once, through {@link NimCore#runOnMain}: synchronously
 * inside setCallback on the main thread, posted to the main Looper from other threads.
 */
public final class ResultFuture<T> implements AbortableFuture<T> {
    private enum Outcome { SUCCESS, FAILED, EXCEPTION }

    private final Outcome outcome;
    private final T result;
    private final int code;
    private final Throwable error;
    private RequestCallback<T> callback;
    private boolean aborted;
    private boolean delivered;

    private ResultFuture(Outcome outcome, T result, int code, Throwable error) {
        this.outcome = outcome;
        this.result = result;
        this.code = code;
        this.error = error;
    }

    public static <T> ResultFuture<T> success(T result) {
        return new ResultFuture<>(Outcome.SUCCESS, result, NimCore.CODE_SUCCESS, null);
    }

    public static <T> ResultFuture<T> failed(int code) {
        return new ResultFuture<>(Outcome.FAILED, null, code, null);
    }

    public static <T> ResultFuture<T> exception(Throwable error) {
        return new ResultFuture<>(Outcome.EXCEPTION, null, 0, error);
    }

    @Override
    public void setCallback(RequestCallback<T> requestCallback) {
        synchronized (this) {
            if (requestCallback == null || aborted || delivered) {
                return;
            }
            callback = requestCallback;
        }
        NimCore.runOnMain(this::deliver);
    }

    @Override
    public synchronized boolean abort() {
        if (delivered) {
            return false;
        }
        aborted = true;
        return true;
    }

    private void deliver() {
        RequestCallback<T> target;
        synchronized (this) {
            if (aborted || delivered || callback == null) {
                return;
            }
            delivered = true;
            target = callback;
        }
        switch (outcome) {
            case SUCCESS:
                target.onSuccess(result);
                break;
            case FAILED:
                target.onFailed(code);
                break;
            default:
                target.onException(error);
                break;
        }
    }
}
