// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Receives SDK events. Observers are registered with an observe*(observer, true) call and are
 * called on the main thread.
 */
public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
