/*
 * Holds a service payment order as Gson reads or writes it; every field except one is a nullable
 * String, so a key the JSON lacks leaves that property null.
 */
package com.galbeto.ralmenix.lib_commons.services.pay.model

import com.google.gson.annotations.SerializedName

data class ServiceOrderInfo(
    @SerializedName("channel_id")
    val channelId: String?,
    @SerializedName("checksum")
    val checksum: String?,
    @SerializedName("client_type")
    val clientType: String?,
    @SerializedName("m_order_id")
    val mOderId : String?,
    @SerializedName("mid")
    val mid : String?,
    @SerializedName("order_name")
    val orderName: String?,
    @SerializedName("pay_amount")
    val payAmount: String?,
    @SerializedName("pay_amount_str")
    val payAmountStr: String?,
    @SerializedName("pay_channel")
    val payChannel: String?,
    @SerializedName("pay_channel_detail")
    val payChannelDetail: String?,
    @SerializedName("pay_type")
    val payType: String?,
    @SerializedName("phone_number")
    val phoneNum: String?,
    @SerializedName("subscription_id")
    val subscriptionId: String?,
    @SerializedName("uid")
    val uid: String?,
    @SerializedName("unit")
    val unit: String?,
    @SerializedName("vip_id")
    val vipId: String?,
    @SerializedName("callback_url")
    val callBackUrl: String?,
    @SerializedName("userSource")
    val userSource: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("vdmPhoneNumber")
    val vdmPhoneNumber: String?,
    @SerializedName("country")
    val country: String?,
    @SerializedName("isRealPhone")
    val isRealPhone: Boolean,
    val returnUrl: String?
)
