/*
 * Holds a nullable permit flag and a nullable integer time.
 */
package com.galbeto.ralmenix.lib_commons.model

data class FreeMsgResult(
    val permit: Boolean?,
    val time: Int?
)
