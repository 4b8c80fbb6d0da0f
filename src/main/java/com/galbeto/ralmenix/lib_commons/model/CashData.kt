/*
 * Gson model of three nullable strings; the JSON key add_cash fills addCash.
 */
package com.galbeto.ralmenix.lib_commons.model

import com.google.gson.annotations.SerializedName

data class CashData(
    val cash: String?,
    val specie: String?,
    @SerializedName("add_cash")
    val addCash: String?
)
