/*
 * Holds a payment order's details as strings, plus two lookup maps. Gson can map the annotated
 * fields, and the order can pass between Android components as a Parcelable. Both constructors
 * first call PayOptionLogic.ensureInitialized(), then set country to "in" and create empty maps.
 * The parcel constructor reads every field back in the exact order writeToParcel writes them, so
 * the two must change together. mExtMap keeps extra values by string key, and mExtPayType maps an
 * option-and-code pair to a pay-type string. getPayType(option, code) hands its lookup to
 * PayOptionLogic.
 */
package com.lanreza.paysdk.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import app.pay.option.PayOptionLogic;

public class PayOrder implements Parcelable {
    /**
     * Android rebuilds orders from a parcel through this, using the Parcel constructor; newArray
     * only sizes an empty array.
     */
    public static final Creator<PayOrder> CREATOR = new Creator<PayOrder>() {
        @Override
        public PayOrder createFromParcel(Parcel source) {
            return new PayOrder(source);
        }

        @Override
        public PayOrder[] newArray(int size) {
            return new PayOrder[size];
        }
    };
    @SerializedName("callback_url")
    public String callbackUrl;
    @SerializedName("channel_id")
    public String channelId;
    @SerializedName("checksum")
    public String checksum;
    @SerializedName("client_type")
    public String clientType;
    /**
     * Under Gson's default naming, this field and the other unannotated fields use their Java
     * names as keys.
     */
    public String country;
    /**
     * Holds extra values by string key. Every value must be Serializable, because the whole map
     * goes through writeSerializable and writing the parcel fails otherwise.
     */
    public HashMap<String, Object> mExtMap;
    /**
     * Keyed by PaymentOptionInfo, whose equals and hashCode compare option and code, so a new key
     * with the same pair finds the stored entry.
     */
    public HashMap<PaymentOptionInfo, String> mExtPayType;
    @SerializedName("m_order_id")
    public String mOrderId;
    @SerializedName("mid")
    public String mid;
    @SerializedName("order_name")
    public String orderName;
    @SerializedName("pay_amount")
    public String payAmount;
    @SerializedName("pay_type")
    public String payType;
    @SerializedName("phone_number")
    public String phoneNumber;
    /**
     * Written to the parcel as 1 or 0 and read back as true only for 1.
     */
    public boolean isRealPhone;
    @SerializedName("return_url")
    public String returnUrl;
    public String token;
    @SerializedName("uid")
    public String uid;
    @SerializedName("unit")
    public String unit;
    public String userSource;
    public String vdmPhoneNumber;

    public static final class PAY_COUNTRY {

        //印度
        public static final String IN = "in";
        //印尼
        public static final String ID = "id";
    }

    /**
     * Values for payType; the field is a plain String with no check against them.
     */
    public static final class PAY_TYPE {
        //paytm网页支付方式
        public static final String PAYTM_WEB = "paytm_WEB";
        //paytm代码支付方式
        public static final String PAYTM_WAP = "paytm_WAP";
        //cashfree网页支付方式
        public static final String CASHFREE_WEB = "cashfree_WEB";
        //cashfree支付方式
        public static final String CASHFREE_WAP = "cashfree_WAP";
        //payermax支付方式
        public static final String PAYERMAX_WAP = "payermax_WAP";
    }


    public static final class PAY_UNIT {
        public static final String IDR = "IDR";
    }

    /**
     * Starts every order with country "in" and two empty maps, so putExtInfo and putExtPayType
     * work at once.
     */
    public PayOrder() {
        PayOptionLogic.ensureInitialized();
        country = "in";
        mExtMap = new HashMap<>();
        mExtPayType = new HashMap<>();
    }

    /**
     * Sets the defaults first, then overwrites every value from the parcel.
     */
    public PayOrder(Parcel in) {
        PayOptionLogic.ensureInitialized();
        country = "in";
        mExtMap = new HashMap<>();
        mExtPayType = new HashMap<>();
        // Reads must follow writeToParcel exactly: mid through vdmPhoneNumber as strings, then the
        // boolean as an int, then country, then the two maps.
        mid = in.readString();
        mOrderId = in.readString();
        uid = in.readString();
        payAmount = in.readString();
        unit = in.readString();
        phoneNumber = in.readString();
        callbackUrl = in.readString();
        returnUrl = in.readString();
        payType = in.readString();
        channelId = in.readString();
        orderName = in.readString();
        checksum = in.readString();
        clientType = in.readString();
        userSource = in.readString();
        token = in.readString();
        vdmPhoneNumber = in.readString();
        isRealPhone = in.readInt() == 1;
        // Replaces the "in" default with whatever was written, null included.
        country = in.readString();
        // The casts hold because writeToParcel wrote these same map types; a map written as null
        // comes back null.
        mExtMap = (HashMap<String, Object>) in.readSerializable();
        mExtPayType = (HashMap<PaymentOptionInfo, String>) in.readSerializable();
    }

    public String getCallbackUrl() {
        return this.callbackUrl;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public String getClientType() {
        return this.clientType;
    }

    public String getCountry() {
        return this.country;
    }

    /**
     * Returns null both for a missing key and for a null map.
     */
    public Object getExtInfo(String key) {
        return (this.mExtMap != null) ? this.mExtMap.get(key) : null;
    }

    /**
     * The lookup uses PaymentOptionInfo equality, so any key with the same option and code
     * matches.
     */
    public String getExtPayType(PaymentOptionInfo optionInfo) {
        return (this.mExtPayType != null) ? this.mExtPayType.get(optionInfo) : null;
    }

    public String getMid() {
        return this.mid;
    }

    public String getOrderName() {
        return this.orderName;
    }

    public String getPayAmount() {
        return this.payAmount;
    }

    /**
     * Unlike getSelectPayType, this does not read payType; it passes the order, option and code to
     * PayOptionLogic.getExtPayType.
     */
    public String getPayType(PaymentOption payType, String code) {
        return PayOptionLogic.getExtPayType(this, payType, code);
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    /**
     * Returns the payType field as set by setPayType, Gson or the parcel.
     */
    public String getSelectPayType() {
        return this.payType;
    }

    public String getToken() {
        return this.token;
    }

    public String getUid() {
        return this.uid;
    }

    public String getUnit() {
        return this.unit;
    }

    public String getUserSource() {
        return this.userSource;
    }

    public String getVdmPhoneNumber() {
        return this.vdmPhoneNumber;
    }

    public String getmOrderId() {
        return this.mOrderId;
    }

    public boolean isRealPhone() {
        return this.isRealPhone;
    }

    /**
     * Builds a one-line summary of the main fields; token and both maps are left out.
     */
    public String printString() {
        return new StringBuilder().append("mid :").append(this.mid)
                .append(", mOrderId :").append(this.mOrderId)
                .append(", uid :").append(this.uid)
                .append(", payAmount :").append(this.payAmount)
                .append(", unit :").append(this.unit)
                .append(", phoneNumber :").append(this.phoneNumber)
                .append(", callbackUrl :").append(this.callbackUrl)
                .append(", returnUrl :").append(this.returnUrl)
                .append(", payType :").append(this.payType)
                .append(", country :").append(this.country)
                .append(", channelId :").append(this.channelId)
                .append(", orderName :").append(this.orderName)
                .append(", clientType :").append(this.clientType)
                .append(", userSource :").append(this.userSource)
                .append(", vdmPhoneNumber :").append(this.vdmPhoneNumber)
                .append(", checksum :").append(this.checksum)
                .append(", isRealPhone :").append(this.isRealPhone).toString();
    }

    /**
     * Skips silently when the map is null, for example after a null map was read from a parcel. An
     * existing key is overwritten.
     */
    public void putExtInfo(String key, Object obj) {
        if(this.mExtMap != null) {
            this.mExtMap.put(key, obj);
        }
    }

    /**
     * Follows the same null rule; a second call with an equal PaymentOptionInfo replaces the
     * earlier pay type.
     */
    public void putExtPayType(PaymentOptionInfo info, String payType) {
        if(this.mExtPayType != null) {
            this.mExtPayType.put(info, payType);
        }
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChecksum(String checkSum) {
        this.checksum = checkSum;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
    }

    public void setRealPhone(boolean isRealPhone) {
        this.isRealPhone = isRealPhone;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public void setVdmPhoneNumber(String vdmPhoneNumber) {
        this.vdmPhoneNumber = vdmPhoneNumber;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    /**
     * Returns 0 because nothing here carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is what the Parcel constructor reads back, so a new field must go at the
     * same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mid);
        dest.writeString(this.mOrderId);
        dest.writeString(this.uid);
        dest.writeString(this.payAmount);
        dest.writeString(this.unit);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.callbackUrl);
        dest.writeString(this.returnUrl);
        dest.writeString(this.payType);
        dest.writeString(this.channelId);
        dest.writeString(this.orderName);
        dest.writeString(this.checksum);
        dest.writeString(this.clientType);
        dest.writeString(this.userSource);
        dest.writeString(this.token);
        dest.writeString(this.vdmPhoneNumber);
        // Booleans are written as 1 or 0 so the reader can test for 1.
        dest.writeInt(this.isRealPhone ? 1 : 0);
        dest.writeString(this.country);
        // Each map is written as a single Serializable object, so every key and value must be
        // Serializable; PaymentOptionInfo and PaymentOption are.
        dest.writeSerializable(this.mExtMap);
        dest.writeSerializable(this.mExtPayType);
    }

    /**
     * Marker kept only in source; it adds no check of its own.
     */
    @Retention(value=RetentionPolicy.SOURCE)
    public static @interface PayType {
    }

}
