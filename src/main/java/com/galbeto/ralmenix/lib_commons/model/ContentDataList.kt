/*
 * Wraps a nullable list of ContentData, so callers must handle null.
 */
package com.galbeto.ralmenix.lib_commons.model

data class ContentDataList(
    val list: List<ContentData>?
)
