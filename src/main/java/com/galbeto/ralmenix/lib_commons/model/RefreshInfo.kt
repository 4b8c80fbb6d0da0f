/*
 * Generic list page with a hasMore flag; isRefreshing defaults to false.
 */
package com.galbeto.ralmenix.lib_commons.model

data class RefreshInfo<T>(var list: List<T>, var hasMore: Boolean, var isRefreshing: Boolean = false)
