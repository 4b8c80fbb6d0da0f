/*
 * Immutable pair of a balance-sufficiency flag and a rate, with value equality over both fields.
 */
package app.netcall;

import common.text.StringUtils;

public final class BalanceInfo {
    public BalanceInfo() {
        // The no-argument form means not enough balance with rate -1.
        this(false, -1);
    }

    public BalanceInfo(boolean enough, int rate) {
        this.enough = enough;
        this.rate = rate;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if (obj instanceof BalanceInfo) {
                BalanceInfo balanceInfo = (BalanceInfo) obj;
                if (enough == balanceInfo.enough) {
                    if (rate == balanceInfo.rate) {
                        return true;
                    }
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        boolean value = enough;
        if (value) {
            value = true;
        }
        // Hash is 31 times the flag bit plus the rate. For example, (true, 5) hashes to 36 and
        // (false, 5) to 5, while (true, -26) also gives 5, so equals settles such collisions.
        return ((value ? 1 : 0) * 31) + rate;
    }

    @Override
    public java.lang.String toString() {
        StringBuilder builder = StringUtils.newBuilder("BalanceInfo(enough=");
        builder.append(enough);
        builder.append(", rate=");
        return StringUtils.finish(builder, rate, ")");
    }

    public final boolean enough;
    public final int rate;
}
