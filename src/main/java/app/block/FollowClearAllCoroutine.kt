package app.block

import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import app.log.Logger

class FollowClearAllCoroutine {
    suspend fun run() {
        val followDao = RalmenixDataBase.getInstance(
            RalmenixApplication.getInstance()
        ).followDao()
        // Errors are only logged, so the caller is never told that the clear failed.
        try {
            followDao.clearAll()
        } catch (e: Exception) {
            Logger.error("FollowInfoRepository", "clear dao error: $e")
        }
    }
}
