/*
 * Wraps one nullable Long countdown value, so callers must handle its absence.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

data class CountDownInfo(
    val countDown: Long?
)
