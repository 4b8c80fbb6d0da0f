/*
 * Purchase details to verify: package, product, token, and an SKU type defaulting to INAPP.
 */
package com.galbeto.ralmenix.lib_commons.services.pay.model

import com.google.gson.annotations.SerializedName

data class CheckPayData(
    val packageName: String,
    val productId: String,
    val purchaseToken: String,
    @SerializedName("sku_type")
    var skuType : String = "INAPP"
)
