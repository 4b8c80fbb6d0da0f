/*
 * Continuation that holds the state for reporting a call's billing end across suspensions:
 * account, call id, duration, rate, call type, peer, and the retry counters. When resumed, it
 * hands itself back to retryCallCharge.
 */
package app.netcall;

import app.util2.AppUtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.galbeto.ralmenix.thirdlib.nimsdk.avchat.NetCallHelperKt", f = "NetCallHelper.kt", l = 163, m = "notifyCallBillingEnd")
public final class NotifyCallBillingEndContinuation extends ContinuationImpl {
    public NotifyCallBillingEndContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        int i = label;
        // Sets the sign bit to mark a resume while the low bits keep the suspension point reached.
        label = i | Integer.MIN_VALUE;
        return AppUtilsKt.retryCallCharge(null, null, null, null, 0, 0, this);
    }

    public Object account;
    public Object callId;
    public int duration;
    public int rate;
    public java.lang.Object result;
    public int maxRetry;
    public int retryCount;
    public Object callType;
    public Object peerAccount;
    public int label;
}
