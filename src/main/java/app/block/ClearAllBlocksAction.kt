/*
 * Empties the block table in the local database and suspends until the DAO's clearAll finishes; an
 * error from clearAll is logged, not rethrown.
 */
package app.block

import app.log.Logger
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal suspend fun clearAllBlocksAction() {
    val blockDao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).blockDao()
    try {
        // Only the database is cleared here; BlockRepository.blockList is not touched.
        suspendCoroutineUninterceptedOrReturn<Unit> { blockDao.clearAll(it) }
    } catch (e: Exception) {
        Logger.error(
            "BlockRepository",
            "clear dao error: $e"
        )
    }
}
