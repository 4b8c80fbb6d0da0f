/*
 * Request entity carrying one non-null cursor, parameterised with ArrayList<ContentData>.
 */
package com.galbeto.ralmenix.lib_commons.model

import com.ixnobex.library.base.entity.BaseRequestEntity

data class CursorBaseRequestEntity(
    val cursor: String
) : BaseRequestEntity<ArrayList<ContentData>>()
