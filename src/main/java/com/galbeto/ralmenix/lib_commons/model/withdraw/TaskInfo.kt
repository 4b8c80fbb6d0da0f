/*
 * Describes one task in which every field is a nullable string, including the count, the target
 * and the done flag.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

import com.google.gson.annotations.SerializedName

/**
 * Gson fills actCount, dateStr and isDone from the snake_case keys act_count, date_str and
 * is_done.
 */
data class TaskInfo(
    val act: String?,
    @SerializedName("act_count")
    val actCount: String?,
    @SerializedName("date_str")
    val dateStr: String?,
    val desc: String?,
    val id: String?,
    @SerializedName("is_done")
    val isDone: String?,
    val name: String?,
    val target: String?
)
