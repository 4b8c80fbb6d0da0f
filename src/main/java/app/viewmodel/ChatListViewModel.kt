package app.viewmodel

import app.base.BaseViewModel
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository
import com.galbeto.ralmenix.thirdlib.nimsdk.cache.RecentContactCache
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.RecentContact

/**
 * Recent chats for one page of the messages tab, newest first. Mode 0 lists every chat, mode 1
 * only the chats with users in the following list. Follows RecentContactCache while it lives.
 */
class ChatListViewModel : BaseViewModel<List<RecentContact>>() {

    var mode = 0

    /**
     * The last list received from the cache, before filtering and sorting.
     */
    val dataHolder = DataHolder()

    private val contactsObserver = Observer<List<RecentContact>> { contacts ->
        sortInternalData(contacts)
    }

    override fun init() {
        RecentContactCache.contactsObservers.add(contactsObserver)
        sortInternalData(RecentContactCache.recentContacts.toList())
    }

    fun sortInternalData(data: List<RecentContact>) {
        dataHolder.setOriginData(data)
        val contacts = if (mode == 1) {
            data.filter { contact ->
                FollowInfoRepository.followingList.any { it.uid == contact.contactId }
            }
        } else {
            data
        }
        liveData.value = contacts.sortedByDescending { it.time }
    }

    override fun onCleared() {
        RecentContactCache.contactsObservers.remove(contactsObserver)
    }

    class DataHolder {
        private var originData: List<RecentContact> = emptyList()

        fun getOriginData(): List<RecentContact> = originData

        fun setOriginData(data: List<RecentContact>) {
            originData = data
        }
    }
}
