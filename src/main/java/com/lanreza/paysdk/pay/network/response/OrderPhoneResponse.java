package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;

/** Reply of the lobby's api/user/get_phone: the user's phone; only status 1 is success. */
public class OrderPhoneResponse {
    public static final int STATUS_SUC = 1;

    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String msg;
    @SerializedName("phone")
    public String phone;

    public boolean isSuc() {
        return status == STATUS_SUC;
    }

    public String getMsg() {
        return msg;
    }

    public String getPhone() {
        return phone;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
