/*
 * Adds a batch of block records to the in-memory block list in BlockRepository, writes them to the
 * database through the block DAO, then tells repository listeners. The DAO call takes the
 * coroutine continuation directly.
 */
package app.block

import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.galbeto.ralmenix.lib_commons.model.BlockInfo
import app.log.Logger
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class BlockInsertCoroutine(
    private val infos: Array<BlockInfo>,
    private val forceRefresh: Boolean
) {
    suspend fun run() {
        val blockDao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).blockDao()
        // The in-memory list is updated before the database write, so these entries stay cached
        // even if the insert fails.
        BlockRepository.blockList.addAll(infos)
        val dbInfos = infos.map { it.toDBInfo() }.toTypedArray()
        try {
            suspendCoroutineUninterceptedOrReturn<Unit> { blockDao.insert(dbInfos, it) }
        } catch (e: Exception) {
            Logger.error("BlockRepository", "insertInternal error: $e")
        }
        // Runs whether the insert worked or not. The first flag is false when infos is empty.
        BlockRepository.notifyListeners(infos.isNotEmpty(), forceRefresh, false, true, "")
    }
}
