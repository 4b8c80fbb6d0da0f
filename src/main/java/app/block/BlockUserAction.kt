/*
 * Blocks a user on the server, then mirrors the block locally and reports the result through
 * BlockRepository.notifyCallbacks. On success, the user's cached profile becomes a block entry.
 * That entry moves to the front of the in-memory blockList and is written to the block table. A
 * failed response or a thrown exception is reported with its message instead.
 */
package app.block

import app.log.Logger
import app.network.api.UserApi
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.BlockInfoKt
import service.locator.ServiceLocator
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

//屏蔽某个用户
internal suspend fun blockUserAction(uid: String) {
    try {
        val blockRes = ServiceLocator.getService(UserApi::class.java, true)
            .blockUser(
                uid
            )
        if (blockRes.isSuccess) {
            // A block entry can only be built from the cached user, so a missing cache entry is
            // reported as a failure and nothing local changes, even though the server call
            // succeeded.
            val cacheUser = UserRepository.getCacheUser(uid) ?: run {
                BlockRepository.notifyCallbacks(false, "user not exist")
                return
            }
            val blockInfo = BlockInfoKt.toBlockInfo(cacheUser)
            // Any existing entry for this uid is removed before inserting at index 0, so the user
            // appears once and first: [A, B, C] with B blocked becomes [B, A, C].
            val removeIndex: Int = BlockRepository.blockList.indexOfFirst {
                it.uid == uid
            }
            if (removeIndex >= 0) {
                BlockRepository.blockList.removeAt(removeIndex)
            }
            BlockRepository.blockList.add(0, blockInfo)
            val blockDao =
                RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).blockDao()
            try {
                // A database failure is only logged, so the in-memory list keeps the entry and
                // success is still reported below.
                suspendCoroutineUninterceptedOrReturn<Unit> { blockDao.insert(arrayOf(blockInfo.toDBInfo()), it) }
            } catch (e: Exception) {
                Logger.error(
                    "BlockRepository", "block insert error: $e"
                )
            }
            BlockRepository.notifyCallbacks(true, "")
        } else {
            BlockRepository.notifyCallbacks(false, blockRes.msg ?: "")
        }
    } catch (e: Exception) {
        BlockRepository.notifyCallbacks(false, e.message ?: "")
    }
}
