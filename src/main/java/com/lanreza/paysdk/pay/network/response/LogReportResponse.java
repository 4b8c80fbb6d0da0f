package com.lanreza.paysdk.pay.network.response;

import com.google.gson.annotations.SerializedName;

/** Reply of the pay log host's /log; only status 1 is success. */
public class LogReportResponse {
    @SerializedName("status")
    public int status;
    @SerializedName("msg")
    public String msg;

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LogReportResponse{status=" + status + ", msg=" + msg + "}";
    }
}
