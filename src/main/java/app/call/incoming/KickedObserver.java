/*
 * Watches SDK online status codes and calls onKick when a code reports that automatic login will
 * not happen. The kicked flag is never reset, so each instance calls onKick at most once in its
 * lifetime.
 */
package app.call.incoming;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class KickedObserver implements Observer {
    public boolean kicked;
    public final Function0<Unit> onKick;

    @Override
    public void onEvent(Object data) {
        StatusCode code = (StatusCode) data;
        Intrinsics.checkNotNullParameter(code, "code");
        // Notify only once, when the SDK will not log in again by itself
        if (!kicked && code.wontAutoLogin()) {
            kicked = true;
            onKick.invoke();
        }
    }

    public KickedObserver(Function0<Unit> onKick) {
        Intrinsics.checkNotNullParameter(onKick, "onKick");
        this.onKick = onKick;
    }
}
