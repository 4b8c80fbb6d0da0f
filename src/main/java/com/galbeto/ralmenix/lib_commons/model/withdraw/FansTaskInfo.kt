/*
 * Describes one fan entry by name, uid and status, all nullable strings.
 */
package com.galbeto.ralmenix.lib_commons.model.withdraw

data class FansTaskInfo(
    val name: String?,
    val uid: String?,
    val status: String?
)
