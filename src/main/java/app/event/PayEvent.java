/*
 * Event pairing a PayType with a confirmed flag; with no equals override, instances compare by
 * identity.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class PayEvent {
    public final PayType payType;
    public final boolean confirmed;

    public PayEvent(PayType payType, boolean z) {
        Intrinsics.checkNotNullParameter(payType, "payType");
        this.payType = payType;
        this.confirmed = z;
    }
}
