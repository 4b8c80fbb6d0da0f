/*
 * Wraps a nullable list of plain strings under the property list.
 */
package com.galbeto.ralmenix.lib_commons.model

data class ContentPrices(
    val list: List<String>?
)
