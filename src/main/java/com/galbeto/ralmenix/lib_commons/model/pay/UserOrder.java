/*
 * An immutable payment order whose JSON keys map to the field names through Gson. The constructor
 * checks all sixteen string arguments for null and only then assigns them to final fields; each
 * getter returns its field unchanged. Gson does not run this constructor when it builds the object
 * from JSON, so keys missing from the JSON leave fields null despite the annotations.
 */
package com.galbeto.ralmenix.lib_commons.model.pay;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UserOrder {

    /**
     * Read from and written as "m_order_id" in JSON.
     */
    @SerializedName("m_order_id")
    public final String orderId;
    public final String mid;
    public final String uid;
    public final String checksum;
    @SerializedName("order_name")
    public final String orderName;
    @SerializedName("pay_type")
    public final String payType;
    @SerializedName("client_type")
    public final String clientType;
    /**
     * The amount is kept as text; nothing here parses it as a number or checks it against unit.
     */
    @SerializedName("pay_amount")
    public final String payAmount;
    public final String unit;
    @SerializedName("pay_channel")
    public final String payChannel;
    @SerializedName("channel_id")
    public final String channelId;
    @SerializedName("callback_url")
    public final String callbackUrl;
    /**
     * The field name is spelled payChanelDetail and carries "pay_channel_detail" in JSON;
     * constructor parameter and getter use the same spelling.
     */
    @SerializedName("pay_channel_detail")
    public final String payChanelDetail;
    @SerializedName("phone_number")
    public final String phoneNum;

    /**
     * The JSON key "vip_id" maps to this field, whose Java name differs.
     */
    @SerializedName("vip_id")
    public final String lastProductId;
    /**
     * The JSON key "subscription_id" maps to this field, whose Java name differs.
     */
    @SerializedName("subscription_id")
    public final String lastToken;


    /**
     * Every argument must be non-null; empty strings are accepted as they are.
     */
    public UserOrder(@NotNull String orderId,
                     @NotNull String mid,
                     @NotNull String uid,
                     @NotNull String checksum,
                     @NotNull String orderName,
                     @NotNull String payType,
                     @NotNull String clientType,
                     @NotNull String payAmount,
                     @NotNull String unit,
                     @NotNull String payChannel,
                     @NotNull String channelId,
                     @NotNull String callbackUrl,
                     @NotNull String payChanelDetail,
                     @NotNull String phoneNum,
                     @NotNull String lastProductId,
                     @NotNull String lastToken) {
        // All checks run before any assignment, so a null argument fails before a field is set;
        // the second argument is the name reported in the failure.
        Intrinsics.checkNotNullParameter(orderId, "orderId");
        Intrinsics.checkNotNullParameter(mid, "mid");
        Intrinsics.checkNotNullParameter(uid, "uid");
        Intrinsics.checkNotNullParameter(checksum, "checksum");
        Intrinsics.checkNotNullParameter(orderName, "orderName");
        Intrinsics.checkNotNullParameter(payType, "payType");
        Intrinsics.checkNotNullParameter(clientType, "clientType");
        Intrinsics.checkNotNullParameter(payAmount, "payAmount");
        Intrinsics.checkNotNullParameter(unit, "unit");
        Intrinsics.checkNotNullParameter(payChannel, "payChannel");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(callbackUrl, "callbackUrl");
        Intrinsics.checkNotNullParameter(payChanelDetail, "payChanelDetail");
        Intrinsics.checkNotNullParameter(phoneNum, "phoneNum");
        Intrinsics.checkNotNullParameter(lastProductId, "lastProductId");
        Intrinsics.checkNotNullParameter(lastToken, "lastToken");
        // The fields are final, so an order cannot change after construction; a changed value
        // needs a new instance.
        this.orderId = orderId;
        this.mid = mid;
        this.uid = uid;
        this.checksum = checksum;
        this.orderName = orderName;
        this.payType = payType;
        this.clientType = clientType;
        this.payAmount = payAmount;
        this.unit = unit;
        this.payChannel = payChannel;
        this.channelId = channelId;
        this.callbackUrl = callbackUrl;
        this.payChanelDetail = payChanelDetail;
        this.phoneNum = phoneNum;
        this.lastProductId = lastProductId;
        this.lastToken = lastToken;
    }

    /**
     * Every getter returns the final field as it is, with no default applied.
     */
    @NotNull
    public final String getCallbackUrl() {
        return callbackUrl;
    }

    @NotNull
    public final String getChannelId() {
        return channelId;
    }

    @NotNull
    public final String getChecksum() {
        return checksum;
    }

    @NotNull
    public final String getClientType() {
        return clientType;
    }

    /**
     * Returns the value deserialized from "vip_id".
     */
    @NotNull
    public final String getLastProductId() {
        return lastProductId;
    }

    /**
     * Returns the value deserialized from "subscription_id".
     */
    @NotNull
    public final String getLastToken() {
        return lastToken;
    }

    @NotNull
    public final String getMid() {
        return mid;
    }

    @NotNull
    public final String getOrderId() {
        return orderId;
    }

    @NotNull
    public final String getOrderName() {
        return orderName;
    }

    @NotNull
    public final String getPayAmount() {
        return payAmount;
    }

    @NotNull
    public final String getPayChanelDetail() {
        return payChanelDetail;
    }

    @NotNull
    public final String getPayChannel() {
        return payChannel;
    }

    @NotNull
    public final String getPayType() {
        return payType;
    }

    @NotNull
    public final String getPhoneNum() {
        return phoneNum;
    }

    @NotNull
    public final String getUid() {
        return uid;
    }

    @NotNull
    public final String getUnit() {
        return unit;
    }
}
