/*
 * Bundles package name, product id and purchase token; skuType maps to JSON sku_type and defaults
 * to INAPP.
 */
package com.galbeto.ralmenix.lib_commons.model.pay

import com.google.gson.annotations.SerializedName

data class CheckPayData(
    val packageName: String,
    val productId: String,
    val purchaseToken: String,
    @SerializedName("sku_type")
    var skuType: String = "INAPP"
)
