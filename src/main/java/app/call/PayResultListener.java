/*
 * Resumes a suspended coroutine with a payment's confirmed flag. Only a PayEvent whose payType
 * matches the one passed to the constructor is handled. The listener unregisters first, so later
 * events are ignored, and then resumes continuation, which must already be set.
 */
package app.call;

import app.event.PayEvent;
import app.event.PayType;
import eventbus.EventBusHelper;
import eventbus.EventSubscriber;

import kotlin.coroutines.Continuation;

import org.greenrobot.eventbus.ThreadMode;

@EventSubscriber
public final class PayResultListener {
	public final PayType payType;
	public Continuation<? super Boolean> continuation;

	public PayResultListener(PayType payType) {
		this.payType = payType;
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
	public final void onPayFinish(PayEvent payEvent) {
		if (payEvent.payType == this.payType) {
			EventBusHelper.instance.unregister(this);
			Continuation<? super Boolean> dVar = this.continuation;
			dVar.resumeWith(payEvent.confirmed);
		}
	}
}
