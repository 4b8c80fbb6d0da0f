/*
 * Extends OrderResponse with the order and customer details read from the JSON of an order
 * response, with each field bound by Gson to the key in its @SerializedName. All values are
 * Strings with no parsing or checks, and a key absent from the JSON leaves its field null.
 * orderId, orderAmount and signature use the same keys as the matching fields of
 * CashfreeWebPayResult. Every field is public and also has a plain getter and setter.
 */
package com.lanreza.paysdk.cashfreeWeb.network.response;

import com.google.gson.annotations.SerializedName;
import com.lanreza.paysdk.pay.network.response.OrderResponse;

public class OrderCashfreeWebResponse extends OrderResponse {
    @SerializedName("signature")
    public String signature;
    @SerializedName("token")
    public String token;
    @SerializedName("appId")
    public String appId;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("orderAmount")
    public String orderAmount;
    @SerializedName("orderCurrency")
    public String orderCurrency;
    @SerializedName("customerName")
    public String customerName;
    @SerializedName("customerPhone")
    public String customerPhone;
    @SerializedName("customerEmail")
    public String customerEmail;
    @SerializedName("orderNote")
    public String orderNote;
    /**
     * returnUrl and notifyUrl are kept as raw strings; nothing here parses them or checks that
     * they are URLs.
     */
    @SerializedName("returnUrl")
    public String returnUrl;
    @SerializedName("notifyUrl")
    public String notifyUrl;
    @SerializedName("msg")
    public String msg;

    public String mMid;

    public String getAppId() {
        return appId;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getMsg() {
        return msg;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderCurrency() {
        return orderCurrency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getToken() {
        return token;
    }

    /**
     * The accessor names keep the field's lowercase m, which gives getmMid and setmMid.
     */
    public String getmMid() {
        return mMid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderCurrency(String orderCurrency) {
        this.orderCurrency = orderCurrency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setmMid(String mMid) {
        this.mMid = mMid;
    }
}
