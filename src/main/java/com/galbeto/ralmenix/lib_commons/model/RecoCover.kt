package com.galbeto.ralmenix.lib_commons.model

/**
 * Property names double as JSON keys; both key and url may be null.
 */
data class RecoCover(
    val key: String?,
    val url: String?
)
