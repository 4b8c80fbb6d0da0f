/*
 * Holds a nullable filename and the value read from JSON key url_put.
 */
package com.galbeto.ralmenix.lib_commons.model

import com.google.gson.annotations.SerializedName

data class CheckUpload(
    val filename: String?,
    @SerializedName("url_put")
    val urlPut: String?
)
