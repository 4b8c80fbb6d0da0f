/*
 * Holds the RESPCODE and RESPMSG strings of a Paytm response as mapped by Gson, with string
 * constants for known codes and messages.
 */
package com.lanreza.paysdk.pay.model;

import com.google.gson.annotations.SerializedName;

public class PaytmResponse {
    //付款结果
    public static final String RESULT_CODE_PENDING_1 = "400";
    public static final String RESULT_CODE_PENDING_2 = "402";
    //成功交易
    public static final String RESULT_CODE_SUCCESS = "01";

    public static final String RESULT_MSG_PENDING = "PENDING";
    //交易成功
    public static final String RESULT_MSG_SUCCESS = "Txn Success";
    //交易失败
    public static final String RESULT_MSG_FAILURE = "TXN_FAILURE";
    //未知原因
    public static final String RESULT_MSG_UNKNOWN = "UNKNOWN";

    @SerializedName("RESPCODE")
    public String respcode;
    @SerializedName("RESPMSG")
    public String respmsg;

    public String getRespcode() {
        return respcode;
    }

    public String getRespmsg() {
        return respmsg;
    }

    public void setRespcode(String respcode) {
        this.respcode = respcode;
    }

    public void setRespmsg(String respmsg) {
        this.respmsg = respmsg;
    }
}
