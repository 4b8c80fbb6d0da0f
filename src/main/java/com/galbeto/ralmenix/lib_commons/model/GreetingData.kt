/*
 * Mutable pair of a nullable UserInfo list and a nullable phrase.
 */
package com.galbeto.ralmenix.lib_commons.model

data class GreetingData(
    var users: List<UserInfo>?,
    var phrase: String?
)
