/*
 * Removes all rows through the follow DAO by passing the coroutine continuation straight to
 * clearAll, and logs any Exception instead of rethrowing it.
 */
package app.block

import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import app.log.Logger
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FollowClearAllCoroutine {
    suspend fun run() {
        val followDao = RalmenixDataBase.getInstance(
            RalmenixApplication.getInstance()
        ).followDao()
        try {
            suspendCoroutineUninterceptedOrReturn<Unit> { followDao.clearAll(it) }
        } catch (e: Exception) {
            Logger.error("FollowInfoRepository", "clear dao error: $e")
        }
    }
}
