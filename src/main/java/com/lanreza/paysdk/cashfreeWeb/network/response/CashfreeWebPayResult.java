/*
 * Holds a payment result as parsed by Gson, with each field bound to the JSON key named in its
 * @SerializedName. Every value is kept as a String, so amounts and times arrive unparsed, and a
 * key missing from the JSON leaves its field null. The fields are public and can also be reached
 * through plain getters and setters.
 */
package com.lanreza.paysdk.cashfreeWeb.network.response;

import com.google.gson.annotations.SerializedName;

public class CashfreeWebPayResult {
    @SerializedName("orderId")
    public String orderId;
    /**
     * Because the amount is kept as text, a value such as "10.00" keeps its trailing zeros instead
     * of becoming a number.
     */
    @SerializedName("orderAmount")
    public String orderAmount;
    @SerializedName("referenceId")
    public String referenceId;
    @SerializedName("txStatus")
    public String txStatus;
    @SerializedName("paymentMode")
    public String paymentMode;
    @SerializedName("txMsg")
    public String txMsg;
    @SerializedName("txTime")
    public String txTime;
    /**
     * The signature is stored exactly as received; nothing in this class checks it against the
     * other fields.
     */
    @SerializedName("signature")
    public String signature;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public String getTxStatus() {
        return txStatus;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getTxMsg() {
        return txMsg;
    }

    public String getTxTime() {
        return txTime;
    }

    public String getSignature() {
        return signature;
    }


    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public void setTxStatus(String txStatus) {
        this.txStatus = txStatus;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setTxMsg(String txMsg) {
        this.txMsg = txMsg;
    }

    public void setTxTime(String txTime) {
        this.txTime = txTime;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
