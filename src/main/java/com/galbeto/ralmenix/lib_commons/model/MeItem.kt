/*
 * Pairs an image and a title resource id with a mutable isShowRed flag, false by default.
 */
package com.galbeto.ralmenix.lib_commons.model

data class MeItem(
    val picResId: Int,
    val titleResId: Int,
    var isShowRed: Boolean = false,
)
