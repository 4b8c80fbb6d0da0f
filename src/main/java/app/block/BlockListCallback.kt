/*
 * Declares the one callback that reports the block list together with its paging and load status.
 */
package app.block

import com.galbeto.ralmenix.lib_commons.model.BlockInfo

/**
 * Observer of BlockRepository's block list.
 */
interface BlockListCallback {
    fun onBlocksUpdated(
        data: List<BlockInfo>,
        hasMore: Boolean,
        isNetworkError: Boolean,
        isRefreshing: Boolean,
        isSuccess: Boolean,
        msg: String
    )
}
