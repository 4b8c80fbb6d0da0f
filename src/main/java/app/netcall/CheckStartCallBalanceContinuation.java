/*
 * Continuation that holds the state of one suspended start-call balance check. When resumed, it
 * stores the value and calls back into getCallRate with itself, so the rate lookup goes on where
 * it stopped.
 */
package app.netcall;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import app.util2.AppUtilsKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.galbeto.ralmenix.thirdlib.nimsdk.avchat.NetCallHelperKt", f = "NetCallHelper.kt", l = 120, m = "checkStartCallBalance")
public final class CheckStartCallBalanceContinuation extends ContinuationImpl {
    public CheckStartCallBalanceContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        int i = label;
        // Sets the top bit while keeping the low state bits, so state 1 becomes 0x80000001; under
        // the Kotlin continuation convention this marks a resume.
        label = i | Integer.MIN_VALUE;
        return AppUtilsKt.getCallRate((AVChatType) null, this);
    }

    public java.lang.Object result;
    public int label;
    public Object netCallArg;
}
