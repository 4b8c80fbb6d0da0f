// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/** An {@link InvocationFuture} that can be aborted before its callback has been called. */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** Drops the result; returns false when the callback has already been called. */
    boolean abort();
}
