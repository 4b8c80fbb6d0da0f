package com.galbeto.ralmenix.lib_commons.model

/**
 * Property names double as JSON keys; both key and url may be null. Serializable, as the
 * UserInfo that holds it travels in intents (the profile's content viewer).
 */
data class RecoCover(
    val key: String?,
    val url: String?
) : java.io.Serializable
