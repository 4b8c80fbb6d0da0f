/*
 * Loads and edits one user's content items through ContentApi, each call launched in
 * viewModelScope with its outcome published on LiveData. requestUserContent routes a page to the
 * all, locked or unlocked list by requestType and reports the next-page marker through the base
 * liveData. setSourceVisibility and delContent post the affected ids only after the server reports
 * success, so observers can patch their lists; their failures are only logged. priceList is filled
 * from outside by PriceListLoader.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.AppContext
import app.account.repository.AccountRepository
import app.base.BaseViewModel
import app.network.api.ContentApi
import app.util2.getString2
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.model.ContentData
import com.galbeto.ralmenix.lib_commons.model.ContentDataList
import app.log.Logger
import service.locator.ServiceLocator
import kotlinx.coroutines.launch

class UserContentModel : BaseViewModel<Int>() {

    val lockedContents = MutableLiveData<List<ContentData>>()
    val unlockedContents = MutableLiveData<List<ContentData>>()
    @JvmField
    val allContents = MutableLiveData<List<ContentData>>()
    val priceList = MutableLiveData<List<String>>()
    val sourceVisibility = MutableLiveData<String>()
    @JvmField
    val deletedIds = MutableLiveData<List<String>>()

    /**
     * requestType selects the target list: -1 all, 0 locked, 1 unlocked; any other value still
     * posts next but updates no list. pageSize defaults to 10.
     */
    fun requestUserContent(
        targetUid: String,
        requestType: Int,
        page: Int,
        pageSize: Int = 10
    ) {
        viewModelScope.launch {
            try {
                val result = ServiceLocator.getService(ContentApi::class.java, true)
                    .getContentList(targetUid, requestType, page, pageSize)
                if (result.isSuccess()) {
                    // liveData gets next (0 when there are no more pages), and -1 on any failure,
                    // so a load-more waiting on it completes. It is set before the list, so its
                    // observers run first.
                    liveData.setValue(result.next)
                    when (requestType) {
                        -1 -> allContents.value = (result.data as ContentDataList).list
                        0 -> lockedContents.value = (result.data as ContentDataList).list
                        1 -> unlockedContents.value = (result.data as ContentDataList).list
                    }
                } else {
                    Logger.error("UserContentModel", "requestUserContent failed: $result")
                    liveData.setValue(-1)
                }
            } catch (e: Exception) {
                liveData.setValue(-1)
                Logger.error("UserContentModel", "requestUserContent error: $e")
            }
        }
    }

    /** Reports a profile opened from a picture feed (action/click). */
    fun reportVisit(targetUid: String) {
        viewModelScope.launch {
            PicEnterUserInfoContinuation(targetUid).enterUserInfo()
        }
    }

    /**
     * On success only itemId is posted, not the new visibility or price, so observers must apply
     * the values they sent.
     */
    fun setSourceVisibility(itemId: String, visibility: Int, price: String) {
        viewModelScope.launch {
            try {
                val result = ServiceLocator.getService(ContentApi::class.java, true)
                    .setResourceVisibility(itemId, visibility, price)
                if (result.isSuccess()) {
                    sourceVisibility.setValue(itemId)
                }
            } catch (e: Exception) {
                Logger.error("UserContentModel", "setSourceVisibility error: $e")
            }
        }
    }

    fun delContent(itemIds: List<String>) {
        viewModelScope.launch {
            try {
                // Joins ids into a comma list: ["a","b"] becomes "a,b," and the last comma is then
                // dropped, giving "a,b". An empty list makes deleteCharAt(-1) throw, which the
                // catch only logs.
                val sb = StringBuilder()
                for (id in itemIds) {
                    sb.append("$id,")
                }
                sb.deleteCharAt(sb.length - 1)
                val ids = sb.toString()
                val token = AccountRepository.getToken()

                val result = ServiceLocator.getService(ContentApi::class.java, true)
                    .deleteResource(ids, token)
                if (result.isSuccess()) {
                    toolkit.base.android.ui.toast.Logger.toast(
                        AppContext.appContext,
                        getString2(R.string.del_suc)
                    )
                    // Posts the caller's list, so observers remove exactly the ids that were
                    // requested.
                    deletedIds.setValue(itemIds)
                }
            } catch (e: Exception) {
                Logger.error("UserContentModel", "delContent error: $e")
            }
        }
    }

}
