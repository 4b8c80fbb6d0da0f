/*
 * Pairs a date string with a status string for one day, and either may be null.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

data class DayFinishStatus(
    val date: String?,
    val status: String?
)
