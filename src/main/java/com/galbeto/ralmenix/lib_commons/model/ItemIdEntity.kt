/*
 * Request entity with one nullable item id under JSON key item_id, parameterised with Void.
 */
package com.galbeto.ralmenix.lib_commons.model

import com.google.gson.annotations.SerializedName
import com.ixnobex.library.base.entity.BaseRequestEntity

data class ItemIdEntity(
    @SerializedName("item_id")
    val itemId: String?
) : BaseRequestEntity<Void>()
