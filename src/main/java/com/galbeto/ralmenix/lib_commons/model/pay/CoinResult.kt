/*
 * Holds a coin count and the Gson-mapped pay_status code.
 */
package com.galbeto.ralmenix.lib_commons.model.pay

import com.google.gson.annotations.SerializedName

data class CoinResult(val coins: Int, @SerializedName("pay_status") val payStatus: Int) {
    /**
     * True only when status equals 2.
     */
    fun isPaySuc(): Boolean {
        return payStatus == 2
    }
}
