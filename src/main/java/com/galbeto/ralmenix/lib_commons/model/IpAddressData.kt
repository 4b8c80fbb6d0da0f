/*
 * Location details for an IP address, each a nullable string.
 */
package com.galbeto.ralmenix.lib_commons.model

data class IpAddressData(
    val city: String?,
    val country: String?,
    val ip: String?,
    val state: String?
)
