package app.call.incoming;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import t.o_2;
import t.u.c.h;

public final class KickedObserver implements Observer {
    /**
     * Set once and never cleared, so onKick runs at most once per observer.
     */
    public boolean kicked;
    public final t.u.b.a<o_2> onKick;

    @Override
    public void onEvent(Object data) {
        StatusCode code = (StatusCode) data;
        h.c(code, "code");
        // Notify only once, when the SDK will not log in again by itself
        if (!kicked && code.wontAutoLogin()) {
            kicked = true;
            onKick.a();
        }
    }

    public KickedObserver(t.u.b.a<o_2> onKick) {
        h.c(onKick, "onKick");
        this.onKick = onKick;
    }
}
