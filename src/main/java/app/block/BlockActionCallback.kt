package app.block

import com.galbeto.ralmenix.lib_commons.model.BlockInfo

/**
 * Told of the outcome of blocking or unblocking a user, with the block list after it.
 */
interface BlockActionCallback {
    fun onBlockAdded(data: List<BlockInfo>, success: Boolean, msg: String)

    fun onBlockRemoved(data: List<BlockInfo>, success: Boolean, msg: String)
}
