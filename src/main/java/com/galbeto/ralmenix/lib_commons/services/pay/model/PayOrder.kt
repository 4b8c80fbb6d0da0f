/*
 * Payment order fields for Gson, where only orderId is renamed, to the JSON key order_id.
 */
package com.galbeto.ralmenix.lib_commons.services.pay.model

import com.google.gson.annotations.SerializedName

data class PayOrder(
    val uid: String,
    val mid: String,
    @SerializedName("order_id")
    val orderId: String,
    val checksum: String,
    val amount: String
)
