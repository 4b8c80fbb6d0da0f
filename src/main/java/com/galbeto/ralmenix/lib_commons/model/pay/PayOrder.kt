/*
 * Carries uid, mid, checksum and a string amount; orderId maps to JSON order_id.
 */
package com.galbeto.ralmenix.lib_commons.model.pay

import com.google.gson.annotations.SerializedName

data class PayOrder(
    val uid: String,
    val mid: String,
    @SerializedName("order_id") val orderId: String,
    val checksum: String,
    val amount: String,
)
