package app.event;

import t.u.c.h;

/**
 * No equals override, so two instances compare by identity.
 */
public final class PayEvent {
    public final PayType payType;
    public final boolean confirmed;

    public PayEvent(PayType payType, boolean z) {
        h.c(payType, "payType");
        this.payType = payType;
        this.confirmed = z;
    }
}
