/*
 * Event carrying a VIP flag and a non-null expiry string; two events are equal only when both
 * match.
 */
package app.event;

import kotlin.jvm.internal.Intrinsics;

public final class VipUpdateEvent {
    public final boolean isVip;
    public final String vipExpire;

    public VipUpdateEvent(boolean z, String str) {
        // The null check runs before either field is assigned.
        Intrinsics.checkNotNullParameter(str, "vipExpire");
        this.isVip = z;
        this.vipExpire = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VipUpdateEvent) {
                VipUpdateEvent vipUpdateEvent = (VipUpdateEvent) obj;
                return this.isVip == vipUpdateEvent.isVip && Intrinsics.areEqual((Object) this.vipExpire, (Object) vipUpdateEvent.vipExpire);
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int i = this.isVip ? 1 : 0;
        int i2 = i * 31;
        String str = this.vipExpire;
        // 31 times the flag's 0 or 1, plus the string hash: isVip true with "a" gives 31 + 97 =
        // 128, and false gives 97.
        return i2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("VipUpdateEvent(isVip=");
        stringBuilder.append(this.isVip);
        stringBuilder.append(", vipExpire=");
        stringBuilder.append(this.vipExpire);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
