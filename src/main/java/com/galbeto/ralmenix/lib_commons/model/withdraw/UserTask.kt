/*
 * Holds a task list with begin and end times, and of these only endTime is declared non-null.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

import com.google.gson.annotations.SerializedName

data class UserTask(
    val list: MutableList<TaskInfo>?,
    @SerializedName("begin_time")
    val beginTime: String?,
    @SerializedName("end_time")
    val endTime: String
)
