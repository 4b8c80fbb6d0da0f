/*
 * Groups a nullable list of FansTaskInfo entries with a separate nullable Int count.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

data class UserFansTask(
    val list: MutableList<FansTaskInfo>?,
    val count: Int?
)
