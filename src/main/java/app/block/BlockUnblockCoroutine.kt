/*
 * Unblocks a user in three steps: ask the server through UserApi, drop the matching entry from the
 * cached block list, then delete the stored row through the block DAO. Every outcome ends in one
 * call to BlockRepository.notifyCallbackUpdate: success after the delete, or failure with the
 * server message or the exception message.
 */
package app.block

import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.galbeto.ralmenix.lib_commons.model.BlockInfo
import app.log.Logger
import service.locator.ServiceLocator
import app.network.api.UserApi
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class BlockUnblockCoroutine(private val targetUid: String) {
    suspend fun run() {
        try {
            val userApi = ServiceLocator.getService(UserApi::class.java, true)
            val api = userApi.unblockUser(targetUid)
            // A server failure leaves both the cached list and the database unchanged. A null msg
            // is sent as an empty string.
            if (!api.isSuccess) {
                BlockRepository.notifyCallbackUpdate(false, api.msg ?: "")
                return
            }

            var blockInfo: BlockInfo? = null
            // Only the first entry whose uid matches is removed. Any duplicates stay in the list.
            val index = BlockRepository.blockList.indexOfFirst { it.uid == targetUid }
            if (index >= 0) {
                blockInfo = BlockRepository.blockList.removeAt(index)
            }

            val blockDao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).blockDao()
            // not cached locally: build a stub so the stored row can still be deleted
            if (blockInfo == null) {
                blockInfo = BlockInfo()
                blockInfo.uid = targetUid
            }
            try {
                // A failed delete is only logged. The callback below still reports success.
                suspendCoroutineUninterceptedOrReturn<Unit> { blockDao.delete(blockInfo.toDBInfo(), it) }
            } catch (e: Exception) {
                Logger.error("BlockRepository", "unblock delete error: $e")
            }
            BlockRepository.notifyCallbackUpdate(true, "")
        } catch (e: Exception) {
            BlockRepository.notifyCallbackUpdate(false, e.message ?: "")
        }
    }
}
