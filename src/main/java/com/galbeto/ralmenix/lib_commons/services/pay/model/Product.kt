package com.galbeto.ralmenix.lib_commons.services.pay.model

import com.google.gson.annotations.SerializedName

/**
 * Base of CoinProduct and VipProduct as coins/products and vip/products return them. skuPrice and
 * priceAMountMicros are not in the JSON: GPayViewModule fills them from Play Billing's SKU details.
 */
open class Product {
    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("pay_amount")
    var payAmount: String? = null

    @SerializedName("short_pay_amount")
    var shortPayAmount: String? = null

    @SerializedName("origin_amount")
    var originAmount: String? = null

    @SerializedName("unit_symbol")
    var unitSymbol: String? = null

    /**
     * JSON text: tag for coins; week and week_price for VIP.
     */
    @SerializedName("extends")
    var extends: String? = null

    var skuPrice: String? = null

    var priceAMountMicros: Long? = null
}
