/*
 * Holds a nullable is_new string and nullable UserInfo details.
 */
package com.galbeto.ralmenix.lib_commons.model

data class UserData(
    val is_new: String?,
    val userInfo: UserInfo?
)
