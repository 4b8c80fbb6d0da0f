/*
 * Carries a single income string, declared non-null, as the whole result.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

data class WithdrawResult(
    val income: String
)
