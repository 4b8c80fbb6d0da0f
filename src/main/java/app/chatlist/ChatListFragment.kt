/*
 * Fragment that lists recent chat contacts from ChatListViewModel in a RecyclerView and swaps in
 * an empty view when there are none. Child clicks on a row open the chat or the user's profile,
 * mark it read (or re-sort), or delete the contact through NIMClient's MsgService. The view
 * model's mode comes from the "position" argument. initListeners uses adapter, which initData
 * assigns, so it depends on initData having run first.
 */
package app.chatlist

import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.RecentContactAdapter
import app.call.FeedType
import app.chat.enums.EntrySource
import app.event.ValueEvent
import eventbus.EventBusHelper
import app.ralmenix.ViewIds
import app.startup.BaseFragment
import app.util2.getUserInfo
import app.util2.openChat
import app.util2.openUserInfo
import app.viewmodel.ChatListViewModel
import com.galbeto.ralmenix.R
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.RecentContact

class ChatListFragment : BaseFragment(),View.OnClickListener {

    private lateinit var viewModel: ChatListViewModel

    private lateinit var adapter: RecentContactAdapter

    private var emptyView: View?=null

    /**
     * Shared by reference with the adapter; the observer replaces its contents in place and then
     * notifies the adapter.
     */
    private val recentContacts=ArrayList<RecentContact>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_list
    }

    override fun initViews() {
        viewModel=ViewModelProvider(this).get(ChatListViewModel::class.java)
        arguments?.let {
            // Bundle.getInt returns 0 when "position" is absent.
            viewModel.mode=it.getInt("position")
        }
    }

    override fun initListeners() {
        view!!.findViewById<FrameLayout>(ViewIds.callRecords)!!.setOnClickListener(this)
        adapter.setOnItemChildClickListener { a, v, p ->
            when(v.id){
                R.id.clContent->{
                    // Guards the activity!! below against a detached fragment.
                    if (activity==null) return@setOnItemChildClickListener
                    val item= a.getItem(p) as RecentContact
                    openChat(activity!!,item.contactId,
                        EntrySource.ChatList,FeedType.Message)
                }
                R.id.ivHead->{
                    if (activity==null) return@setOnItemChildClickListener
                    val item= a.getItem(p) as RecentContact
                    // Avatars of official users open nothing; null user info counts as not
                    // official, because null != true.
                    if(item.getUserInfo()?.isOfficialUser!=true){
                        openUserInfo(activity!!,item.contactId,FeedType.Message)
                    }
                }
                R.id.btnReadItem->{
                    val item= a.getItem(p) as RecentContact
                    // A row with unread messages has its unread count cleared; an already-read row
                    // instead re-sorts the view model's original data.
                    if (item.unreadCount>0){
                        NIMClient.getService(MsgService::class.java).clearUnreadCount(item.contactId,item.sessionType)
                    }else{
                        viewModel.sortInternalData(viewModel.dataHolder.getOriginData())
                    }
                }
                R.id.btnRemoveItem->{
                    val item= a.getItem(p) as RecentContact
                    // The adapter's list is not edited here; this fragment changes it only when
                    // liveData emits.
                    NIMClient.getService(MsgService::class.java).deleteRecentContact2(item.contactId,item.sessionType)
                }
            }
        }
    }

    override fun initData() {
        adapter= RecentContactAdapter(recentContacts)
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter=adapter
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView)!!.layoutManager= LinearLayoutManager(activity)
    }

    override fun loadData() {
        viewModel.liveData.observe(this, Observer {
            recentContacts.clear()
            recentContacts.addAll(it as List<RecentContact>)
            if (recentContacts.isNullOrEmpty()){
                // The ViewStub can be inflated only once, so the inflated view is kept and the
                // button listener is attached just that one time.
                if (emptyView==null){
                    emptyView=view!!.findViewById<ViewStub>(ViewIds.emptyViewStub)!!.inflate()
                    view!!.findViewById<Button>(ViewIds.btnSetOff)!!.setOnClickListener(this)
                }
                emptyView!!.visibility=View.VISIBLE
                view!!.findViewById<RecyclerView>(ViewIds.recyclerView)!!.visibility=View.GONE
            }else{
                // emptyView is still null if the list was never empty, hence the safe call.
                emptyView?.visibility=View.GONE
                view!!.findViewById<RecyclerView>(ViewIds.recyclerView)!!.visibility=View.VISIBLE
            }
            adapter.notifyDataSetChanged()
        })

    }

    override fun releaseViews() {
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btnSetOff->{
                // The only click handled here: it posts ValueEvent(0) on the shared event bus.
                EventBusHelper.bus.post(ValueEvent(0))
            }
        }
    }
}
