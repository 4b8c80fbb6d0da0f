package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.block.FollowListCallback
import app.block.TextResultCallback
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository
import com.galbeto.ralmenix.lib_commons.model.FollowInfo
import com.galbeto.ralmenix.lib_commons.model.RefreshInfo
import com.galbeto.ralmenix.lib_commons.model.RequestFailInfo

/**
 * Relays one follow list (pageType 1 following, 2 followers) and the outcomes of FollowInfoRepository
 * into LiveData for FollowListFragment. The repository calls back off the main thread, hence
 * postValue.
 */
class FollowListViewModel : BaseViewModel<Any>() {

    @JvmField
    var pageType = 1

    @JvmField
    val refreshInfo = MutableLiveData<RefreshInfo<FollowInfo>>()

    @JvmField
    val failInfo = MutableLiveData<RequestFailInfo>()

    @JvmField
    val errorMessage = MutableLiveData<String>()

    @JvmField
    val followList = MutableLiveData<List<FollowInfo>>()

    @JvmField
    val errorObserver = object : TextResultCallback {
        override fun onResult(refresh: Boolean, msg: String) {
            failInfo.postValue(RequestFailInfo(refresh, msg))
        }

        override fun onWarning(msg: String) {
            errorMessage.postValue(msg)
        }

        override fun onError(msg: String) {
            errorMessage.postValue(msg)
        }
    }

    @JvmField
    val dataObserver = object : FollowListCallback {
        override fun onFollowsUpdated(data: List<FollowInfo>, loadMore: Boolean, isInit: Boolean) {
            // A copy, since the repository keeps changing its own list.
            refreshInfo.postValue(RefreshInfo(ArrayList(data), loadMore, false))
        }

        override fun onFollowsLoaded(data: List<FollowInfo>) {
            followList.postValue(ArrayList(data))
        }

        override fun onFollowsRemoved(data: List<FollowInfo>) {
            followList.postValue(ArrayList(data))
        }
    }

    /**
     * isRefresh asks for the first page again (false: the next page); isInit first shows what the
     * database holds.
     */
    fun refresh(isRefresh: Boolean, isInit: Boolean) {
        if (isInit) {
            FollowInfoRepository.fetchFollowInfoList(pageType)
        }
        FollowInfoRepository.fetchFollowEntitiesFromNet(pageType, isRefresh)
    }

    override fun onCleared() {
        FollowInfoRepository.followErrorListeners.remove(errorObserver)
        FollowInfoRepository.followEntityListeners.remove(errorObserver)
        FollowInfoRepository.removeObserver(dataObserver)
        FollowInfoRepository.followedObservers.remove(dataObserver)
    }
}
