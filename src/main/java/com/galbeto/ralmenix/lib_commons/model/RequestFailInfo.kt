package com.galbeto.ralmenix.lib_commons.model

/**
 * 请求失败信息
 */
data class RequestFailInfo(var isRefresh: Boolean = true, var errMsg: String = "") {
}
