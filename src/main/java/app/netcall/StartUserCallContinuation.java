/*
 * Continuation for starting a user-initiated call with charging. It keeps the context, accounts,
 * chat type, charge data and call result across its suspension points, and when resumed it hands
 * itself back to startCallWithCharge.
 */
package app.netcall;

import app.util2.AppUtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.galbeto.ralmenix.thirdlib.nimsdk.avchat.NetCallHelperKt", f = "NetCallHelper.kt", l = {60, 67}, m = "startUserCall")
public final class StartUserCallContinuation extends ContinuationImpl {
    public StartUserCallContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        int i = label;
        // Sets the top bit to flag a resume, leaving the low bits that record the suspension point
        // unchanged.
        label = i | Integer.MIN_VALUE;
        return AppUtilsKt.startCallWithCharge(null, null, null, null, this);
    }

    public Object account;
    public Object avChatType;
    public Object callResult;
    public Object chargeData;
    public Object context;
    public java.lang.Object result;
    public Object peerAccount;
    public int label;
}
