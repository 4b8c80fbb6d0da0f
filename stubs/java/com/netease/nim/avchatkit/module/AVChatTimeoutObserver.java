// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit.module;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Ends unanswered calls: a registered observer is told, on the main thread, when its call has
 * rung for too long without being unregistered (answered or ended) first.
 */
public final class AVChatTimeoutObserver {

    /** How long an outgoing call waits for an answer. */
    public static final long OUTGOING_TIMEOUT_MS = 45_000L;
    /** How long an incoming call rings; a little longer, so the caller's side gives up first. */
    public static final long INCOMING_TIMEOUT_MS = 55_000L;
    /** Value passed to the observer: the exit code of a call nobody answered. */
    public static final int CODE_NO_ANSWER = 20;

    private static final AVChatTimeoutObserver INSTANCE = new AVChatTimeoutObserver();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Observer<Integer>, Runnable> pending = new HashMap<>();

    private AVChatTimeoutObserver() {
    }

    public static AVChatTimeoutObserver getInstance() {
        return INSTANCE;
    }

    /**
     * Registering starts (or restarts) the observer's timer; unregistering cancels it.
     *
     * @param incoming whether the call is incoming, which picks the timeout
     */
    public synchronized void observeTimeoutNotification(Observer<Integer> observer, boolean register, boolean incoming) {
        if (observer == null) {
            return;
        }
        Runnable old = pending.remove(observer);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        if (!register) {
            return;
        }
        Runnable fire = new Runnable() {
            @Override
            public void run() {
                synchronized (AVChatTimeoutObserver.this) {
                    if (pending.get(observer) != this) {
                        return;
                    }
                    pending.remove(observer);
                }
                observer.onEvent(CODE_NO_ANSWER);
            }
        };
        pending.put(observer, fire);
        handler.postDelayed(fire, incoming ? INCOMING_TIMEOUT_MS : OUTGOING_TIMEOUT_MS);
    }
}
