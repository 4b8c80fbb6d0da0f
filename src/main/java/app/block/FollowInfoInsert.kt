package app.block

import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.internal.database.RalmenixDataBase
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.model.FollowInfo
import app.log.Logger
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FollowInfoInsert(private val kind: Int, private val follows : List<FollowInfo>) {

    suspend operator fun invoke(){
        // The stored list for this kind is read first, so the new follows are appended after the
        // entries it already holds; a uid it holds already is not added again.
        val resultList = FollowInfoRepository.getListByType(kind)
        follows.toMutableList().forEach {
            UserRepository.updateFromFollowInfo(it)
        }
        FollowInfoRepository.addAbsent(resultList, follows)

        val followDao = RalmenixDataBase.getInstance(RalmenixApplication.getInstance()).followDao()
        val dbInfos = follows.map { it.toDBInfo() }.toTypedArray()
        // A failed database write is only logged; observers are notified either way
        try {
            suspendCoroutineUninterceptedOrReturn<Unit> { followDao.insert(dbInfos, it) }
        } catch (e: Exception) {
            Logger.error("FollowInfoRepository", "insert error: $e")
        }

        // An empty batch reports hasMoreDate as false, which tells observers that paging has
        // ended.
        FollowInfoRepository.notifyFollowInfoChanged(
                resultList, FollowInfoRepository.getObserverListByType(kind),
                loadMore = follows.isNotEmpty(),
                isInit = false
        )
    }
}
