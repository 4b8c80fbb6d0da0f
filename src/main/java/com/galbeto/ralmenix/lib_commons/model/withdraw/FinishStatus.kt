/*
 * Wraps a nullable mutable list of per-day DayFinishStatus entries, so the list itself may be
 * absent.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

data class FinishStatus(
    val list: MutableList<DayFinishStatus>?
)
