// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.Observer;

import java.util.concurrent.CopyOnWriteArrayList;

/** Registered observers of one event type; events reach them on the main thread, in register order. */
public final class ObserverList<T> {
    private final CopyOnWriteArrayList<Observer<T>> observers = new CopyOnWriteArrayList<>();

    /** Adds the observer (once) when register is true, removes it otherwise. */
    public void toggle(Observer<T> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            observers.addIfAbsent(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notify(T event) {
        if (observers.isEmpty()) {
            return;
        }
        NimCore.runOnMain(() -> {
            for (Observer<T> observer : observers) {
                observer.onEvent(event);
            }
        });
    }
}
