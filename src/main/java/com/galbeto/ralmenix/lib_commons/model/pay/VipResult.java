/*
 * The result of a VIP payment query, read from JSON keys "is_vip", "pay_status" and "vip_expire";
 * isVip and vipExpire are returned as they are and may be null.
 */
package com.galbeto.ralmenix.lib_commons.model.pay;

import com.google.gson.annotations.SerializedName;

public final class VipResult {

    @SerializedName("is_vip")
    public final String isVip;

    @SerializedName("pay_status")
    public final int payStatus;

    @SerializedName("vip_expire")
    public final String vipExpire;

    public VipResult(String isVip, int payStatus, String vipExpire) {
        this.isVip = isVip;
        this.payStatus = payStatus;
        this.vipExpire = vipExpire;
    }

    public final int getPayStatus() {
        return payStatus;
    }

    public final String getVipExpire() {
        return vipExpire;
    }

    /**
     * True only when payStatus is exactly 2; every other value, including the default 0, counts as
     * not paid.
     */
    public final boolean isPaySuc() {
        return payStatus == 2;
    }

    public final String isVip() {
        return isVip;
    }
}
