/*
 * Describes one withdrawal record as a Long ctime plus amount, payment type, status and reason
 * strings.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

import com.google.gson.annotations.SerializedName

/**
 * Gson reads wdAmount and payType from the wd_amount and pay_type keys.
 */
data class WithDrawInfo(
    val ctime: Long?,
    @SerializedName("wd_amount")
    val wdAmount: String?,
    @SerializedName("pay_type")
    val payType: String?,
    val status: String?,
    val reason: String?
)
