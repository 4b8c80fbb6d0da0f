/*
 * Records one income entry with a Long date, a string amount, and a type read by Gson from the
 * income_type key.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

import com.google.gson.annotations.SerializedName

data class IncomeInfo(
    val date: Long?,
    val amount: String?,
    @SerializedName("income_type")
    val incomeType: String?
)
