package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseViewModel
import app.block.BlockActionCallback
import app.block.BlockListCallback
import app.block.loadBlockEntitiesAction
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.galbeto.ralmenix.lib_commons.model.BlockInfo
import com.galbeto.ralmenix.lib_commons.model.RefreshInfo
import com.galbeto.ralmenix.lib_commons.model.RequestFailInfo
import com.galbeto.ralmenix.lib_commons.model.ResponseWrapper
import kotlinx.coroutines.launch

/**
 * Relays block list updates and unblock results from BlockRepository into LiveData for the ui.
 */
class BlockViewModel : BaseViewModel<RefreshInfo<BlockInfo>>() {

    var failInfo = MutableLiveData<RequestFailInfo>()
    var responseLiveData = MutableLiveData<ResponseWrapper<List<BlockInfo>>>()

    // Block list observer implementation
    var blockObserver = object : BlockListCallback {
        override fun onBlocksUpdated(
            data: List<BlockInfo>,
            hasMore: Boolean,
            isNetworkError: Boolean,
            isRefreshing: Boolean,
            isSuccess: Boolean,
            msg: String,
        ) {
            // On failure liveData keeps its last value; only failInfo changes.
            if (isSuccess) {
                // data loaded successfully
                liveData.value = RefreshInfo(data, hasMore, isRefreshing)
            } else {
                // error getting data: pass on whether it was a network error so the ui can handle it
                failInfo.value = RequestFailInfo(isNetworkError, msg)
            }
        }
    }

    // Block action implementation
    var blockListObserver = object : BlockActionCallback {
        override fun onBlockAdded(data: List<BlockInfo>, success: Boolean, msg: String) {
            // Not in use in this view model so just ignore it
        }

        override fun onBlockRemoved(data: List<BlockInfo>, success: Boolean, msg: String) {
            // Inform ui if the attempt was a success or not
            responseLiveData.value = ResponseWrapper(data, success, msg)
        }
    }

    override fun init() {
        // register callbacks
        if (!BlockRepository.listObservers.contains(blockObserver)) {
            BlockRepository.listObservers.add(blockObserver)
        }
        if (!BlockRepository.callbacks.contains(blockListObserver)) {
            BlockRepository.callbacks.add(blockListObserver)
        }
    }

    /**
     * The repository's observer lists outlive this view model, so the callbacks must be removed
     * here or it would keep receiving updates after being cleared.
     */
    override fun onCleared() {
        // unregister callbacks
        BlockRepository.listObservers.remove(blockObserver)
        BlockRepository.callbacks.remove(blockListObserver)
    }

    fun refreshBlockList(loadMore: Boolean, hasMore: Boolean) {
        viewModelScope.launch {
            if (hasMore) {
                BlockRepository.getCacheList()
            }
            // If the repository scope is null the load is skipped. Otherwise it runs in that scope
            // and is not cancelled with viewModelScope.
            BlockRepository.scope?.launch {
                loadBlockEntitiesAction(loadMore)
            }
        }
    }

}
