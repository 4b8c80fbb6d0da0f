/*
 * Continuation that holds the state for reporting a call's billing start: account, peer, rate,
 * duration, index, call type and call id. When resumed, it records the value and passes itself
 * back to checkCallCharge.
 */
package app.netcall;

import app.util2.AppUtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.galbeto.ralmenix.thirdlib.nimsdk.avchat.NetCallHelperKt", f = "NetCallHelper.kt", l = 149, m = "notifyCallBillingStart")
public final class NotifyCallBillingStartContinuation extends ContinuationImpl {
    public NotifyCallBillingStartContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        int i = label;
        // Sets the sign bit, with the low bits still naming the suspension point, to mark a resume
        // rather than a fresh call.
        label = i | Integer.MIN_VALUE;
        return AppUtilsKt.checkCallCharge(null, null, null, null, 0, this);
    }

    public Object account;
    public Object peerAccount;
    public int rate;
    public int duration;
    public int index;
    public java.lang.Object result;
    public Object callType;
    public Object callId;
    public int label;
}
