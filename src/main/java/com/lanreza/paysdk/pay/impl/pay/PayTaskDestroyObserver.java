/*
 * Links a PayTask to a lifecycle owner so the task drops its listener when the owner is destroyed;
 * nothing happens until this observer is added to that owner's lifecycle.
 */
package com.lanreza.paysdk.pay.impl.pay;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.pay.task.PayTask;

public class PayTaskDestroyObserver implements LifecycleEventObserver {
    public final PayTask holder;
    public final LifecycleOwner lifecycleOwner;

    public PayTaskDestroyObserver(PayTask payTask, LifecycleOwner owner) {
        this.holder = payTask;
        this.lifecycleOwner = owner;
    }

    // Drops the task's listener and stops observing once the owner is destroyed.
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other event, ON_STOP included, changes nothing.
        if(event == Lifecycle.Event.ON_DESTROY) {
            this.holder.listener = null;
            this.lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }
}
