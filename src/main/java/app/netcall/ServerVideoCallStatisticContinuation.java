/*
 * Continuation for the call-status report. It keeps the account and call id across its single
 * suspension, and when resumed it passes itself back into reportCallStatus.
 */
package app.netcall;

import app.util2.AppUtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.galbeto.ralmenix.thirdlib.nimsdk.avchat.NetCallHelperKt", f = "NetCallHelper.kt", l = 176, m = "serverVideoCallStatistic")
public final class ServerVideoCallStatisticContinuation extends ContinuationImpl {
    public ServerVideoCallStatisticContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        int i = label;
        // Marks a resume by setting the top bit. A label of 0 becomes Integer.MIN_VALUE, and the
        // low bits still hold the state.
        label = i | Integer.MIN_VALUE;
        return AppUtilsKt.reportCallStatus(null, null, this);
    }

    public Object account;
    public java.lang.Object result;
    public Object callId;
    public int label;
}
