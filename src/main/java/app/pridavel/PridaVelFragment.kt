/*
 * Shows a two-column wall of user pictures whose source is picked by tabs, with pull-to-refresh,
 * load-more at the end of the list, and picture-view tracking. A tab change, a pull or a scroll to
 * the end calls requestPics, which sets the current source, numbers the request and starts
 * requestPhotoWall on the view model. One LiveData per source then feeds applyPics, and only the
 * source matching sourceTab reaches the adapter. When scrolling stops, the fully visible uids are
 * worked out. Each gets a delayed view report, either at once if its picture is marked loaded, or
 * after a PicLoadSucEvent if it was parked in pendingUids. picModel is lateinit and set in
 * initData, so the listeners and observers work only once initData has run.
 */
package app.pridavel

import android.content.Intent
import android.view.View
import analytics.EventTracker
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.repository.AccountRepository
import app.album.ImageWallAdapter
import app.call.FeedType
import app.common.AppContext
import app.event.PicLoadSucEvent
import app.event.ValueEvent
import app.startup.BaseFragment
import app.util2.dpToPx
import app.util2.isCurrentUserAnchor
import app.util2.openFirstCoinPay
import app.util2.openUserInfo
import app.util2.setupTabView
import app.viewmodel.ImageViewModel
import app.viewmodel.MainPageViewModel
import app.log.Logger
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.activity.user.UserQueryActivity
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.google.android.material.tabs.TabLayout
import eventbus.EventBusHelper
import eventbus.EventSubscriber
import kotlinx.android.synthetic.main.fragment_tab_image.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import widget.GridSpacingItemDecoration

@EventSubscriber
class PridaVelFragment : BaseFragment() {
    /**
     * One adapter instance is shared by the grid, the scroll listener, the item click handler and
     * applyPics.
     */
    private val picAdapter by lazy { ImageWallAdapter() }
    private lateinit var picModel: ImageViewModel
    /**
     * Counts requests and is passed to requestPhotoWall. Switching tabs resets it to 0, so after
     * three requests on one tab the next tab's first request is numbered 1.
     */
    private var requestId = 0
    /**
     * Updated on every scroll callback and read when scrolling stops, to tell whether the last
     * item has been reached.
     */
    private var lastVisiblePosition = 0
    /**
     * Set in onResume; onPause subtracts it from the current time to get how long the wall was on
     * screen.
     */
    private var pageStartTime = 0L
    /**
     * Copied from the latest requestPics call. Only pull-to-refresh passes true, which makes
     * applyPics prepend instead of append.
     */
    private var isRefresh = true
    /**
     * Selects which view model list is displayed and is sent as the query. It is one of "all",
     * "nearby", "top_up" or "new".
     */
    private var sourceTab = "all"
    /**
     * Sent with every analytics event and to openUserInfo, and changed together with sourceTab on
     * tab selection.
     */
    private var picType = FeedType.ImageRec

    /**
     * Maps a uid to its pending view-report job. A null value means no report is pending, and uids
     * that left the screen keep a null entry.
     */
    private val loadJobs = HashMap<String, Job?>()

    // Visible uids whose picture has not finished loading yet
    private val pendingUids = arrayListOf<String>()

    /**
     * The model is obtained from the host activity, so it is shared with it. If the fragment has
     * no activity on first access, the lazy value stays null for good.
     */
    private val activityModel: MainPageViewModel? by lazy {
        activity?.run {
            return@run ViewModelProvider(this).get(MainPageViewModel::class.java)
        }
    }

    companion object {
        /**
         * Computed once when the companion is initialised: anchors get the top-up tab, everyone
         * else gets the nearby tab.
         */
        val defaultTabRes = if (isCurrentUserAnchor()) {
            R.string.top_up
        } else {
            R.string.nearby
        }

        /**
         * Order of the tabs; each resource id also becomes the tab's tag, which onTabSelected
         * matches against.
         */
        private val tabResIds = listOf(
            R.string.tab_recommend,
            defaultTabRes,
            R.string.new_tab
        )
    }

    inner class PridaVelScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
            lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition()
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Loads the next page when scrolling stops on the last item: with 20 items and last
            // visible position 19, 19 + 1 == 20 triggers. A refresh that is already running
            // suppresses it, which avoids duplicate requests.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == picAdapter.itemCount) {
                if (!swipeLayout.isRefreshing) {
                    requestPics()
                    swipeLayout.isRefreshing = true
                }
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                EventTracker("pic_wall_slide").apply {
                    addParam("from", picType.name)
                    report()
                }
                val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
                // Only completely visible cells count, so half-shown pictures are never reported
                // as viewed.
                val firstVisibleItem = gridLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition()

                // Rebuilt on each stop so that it holds only unloaded uids that are visible now.
                pendingUids.clear()

                val uids = arrayListOf<String>()
                // Inclusive range: first 2 and last 5 collect the uids at positions 2, 3, 4 and 5.
                for (i in firstVisibleItem until lastVisibleItem + 1) {
                    picAdapter.getItem(i)?.uid?.let { uids.add(it) }
                }

                // Cancels reports for uids that are no longer fully visible and marks them null,
                // so a fresh two-second wait starts if they come back.
                loadJobs.entries.forEach {
                    if (!uids.contains(it.key)) {
                        it.value?.cancel()
                        loadJobs[it.key] = null
                    }
                }

                // A loaded picture starts its report unless one is already pending; an unloaded
                // one waits for PicLoadSucEvent.
                uids.forEach { uid ->
                    if (ImageWallAdapter.uidStatus[uid] == true) {
                        if (loadJobs[uid] == null) {
                            // Report a view once the picture has stayed on screen for two seconds
                            loadJobs[uid] = lifecycleScope.launch {
                                delay(2_000)
                                EventTracker("pic_wall_view").apply {
                                    addParam("from", picType.name)
                                    addParam("target_uid", uid)
                                    report()
                                }
                                // Clearing the entry lets a later scroll stop start another report
                                // while the uid stays visible.
                                loadJobs[uid] = null
                            }
                        }
                    } else {
                        pendingUids.add(uid)
                    }
                }
            }

        }
    }

    override fun initData() {
        // Must come before requestPics, which reads picModel.
        picModel = ViewModelProvider(this@PridaVelFragment).get(ImageViewModel::class.java)
        requestPics()
    }

    override fun initListeners() {
        tlImage
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    requestId = 0
                    // Tabs are identified by their resource-id tag. Only one of nearby or top_up
                    // exists, depending on defaultTabRes.
                    if (tab.tag == R.string.tab_recommend) {
                        sourceTab = "all"
                        picType = FeedType.ImageRec
                        requestPics()
                    } else if (tab.tag == R.string.nearby) {
                        sourceTab = "nearby"
                        picType = FeedType.ImageNearby
                        requestPics()
                    } else if (tab.tag == R.string.top_up) {
                        sourceTab = "top_up"
                        picType = FeedType.ImageTopUp
                        requestPics()
                        // Hides the red marker in the top-up tab's custom view once it has been
                        // opened.
                        tab.customView?.findViewById<View>(R.id.vRed)?.visibility = View.GONE
                    } else if (tab.tag == R.string.new_tab) {
                        EventTracker("click_newtab").report()
                        picType = FeedType.ImageNew
                        sourceTab = "new"
                        requestPics()
                    }
                }

            })

        swipeLayout
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // isRefresh true prepends the results; showLoading false because the layout
                    // already shows its own spinner.
                    requestPics(true, false)
                }
            })


        picAdapter.setOnItemClickListener { _, _, position ->
            activity?.run {
                val item = picAdapter.getItem(position)
                // An empty uid is passed when no item exists at the position.
                openUserInfo(this, item?.uid ?: "", picType,item?.recoCover?.url)

                EventTracker("pic_wall_click").apply {
                    addParam("from", picType.name)
                    addParam("target_uid", item?.uid)
                    report()
                }
            }
        }

        rvContent.addOnScrollListener(PridaVelScrollListener())
        ivQuery.setOnClickListener {
            activity?.run {
                startActivity(Intent(this, UserQueryActivity::class.java))
            }
        }
        ivFirstPay.setOnClickListener {
            activity?.run {
                openFirstCoinPay(this)
            }

        }
        // The banner hides itself and posts ValueEvent(1) on the bus, while the close icon only
        // hides it.
        tvMsgCount.setOnClickListener {
            tvMsgCount.visibility = View.GONE
            ivCloseMsg.visibility = View.GONE
            EventBusHelper.bus.post(ValueEvent(1))
        }
        ivCloseMsg.setOnClickListener {
            tvMsgCount.visibility = View.GONE
            ivCloseMsg.visibility = View.GONE
        }

    }


    override fun initViews() {

        for (i in tabResIds) {
            val tab = tlImage.newTab()
            setupTabView(this@PridaVelFragment, tab, i, false)
            tab.tag = i
            tlImage.addTab(tab)
        }

        rvContent.layoutManager =
            GridLayoutManager(context, 2)
        // Two columns with 6dp gaps converted to pixels.
        rvContent.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                dpToPx(requireContext(), 6F),
                false
            )
        )
        rvContent.adapter = picAdapter
        // Shown by the adapter when it holds no data.
        picAdapter.setEmptyView(layoutInflater.inflate(R.layout.layout_content_empty, null))
    }

    override fun loadData() {
        // requestPics sets this to whether the query equals the previous one. false means the
        // source changed, so the grid is emptied and refilled at once from the new source's last
        // list. isRefresh is false then, so applyPics appends onto the empty list.
        picModel.liveData.observe(this@PridaVelFragment, Observer {
            if (!it) {
                picAdapter.data.clear()
                val list = arrayListOf<UserInfo>()
                when(sourceTab){
                    "nearby"->{
                        picAdapter.data
                        picModel.nearbyPhotos.value?.let { list.addAll(it) }
                    }
                    "top_up"->{
                        picAdapter.data
                        picModel.topUpPhotos.value?.let { list.addAll(it) }
                    }
                    "all"->{
                        picAdapter.data
                        picModel.allPhotos.value?.let { list.addAll(it) }
                    }
                    "new"->{
                        picAdapter.data
                        picModel.newPhotos.value?.let { list.addAll(it) }
                    }
                }
                applyPics(list)
            }
        })

        // Each source observer stops the spinner, but it fills the grid only when its source is
        // the active one. A late result for another tab stays in its LiveData until that tab is
        // selected.
        picModel.allPhotos.observe(this@PridaVelFragment, Observer { res ->
            swipeLayout.isRefreshing = false
            if(sourceTab=="all"){
                applyPics(res)
            }
        })
        picModel.nearbyPhotos.observe(this@PridaVelFragment, Observer { res ->
            swipeLayout.isRefreshing = false
            if(sourceTab=="nearby"){
                applyPics(res)
            }
        })
        picModel.topUpPhotos.observe(this@PridaVelFragment, Observer { res ->
            swipeLayout.isRefreshing = false
            if(sourceTab=="top_up"){
                applyPics(res)
            }
        })
        picModel.newPhotos.observe(this@PridaVelFragment, Observer { res ->
            swipeLayout.isRefreshing = false
            if(sourceTab=="new"){
                applyPics(res)
            }
        })
        // A failed request stops the spinner and shows the message as a toast.
        picModel.errorMessage.observe(this@PridaVelFragment, Observer { err ->
            swipeLayout.isRefreshing = false
            toolkit.base.android.ui.toast.Logger.showToast(AppContext.getContext(), err)
        })
        activityModel?.liveData?.observe(this@PridaVelFragment, Observer {
            // The activity's unread count drives the banner: 3 unread shows it with "3" in the
            // text, and 0 hides it together with its close icon.
            if(it.unreadMessage>0){
                tvMsgCount.visibility = View.VISIBLE
                ivCloseMsg.visibility = View.VISIBLE
                tvMsgCount.text = getString(R.string.str_unread_msg,it.unreadMessage.toString())

            }else{
                tvMsgCount.visibility = View.GONE
                ivCloseMsg.visibility = View.GONE
            }
        })

    }

    /**
     * Delivered on the main thread by the event bus. For each pending uid matching the loaded
     * picture, it starts the same two-second view report and stores the job, so the next scroll
     * stop can cancel it if the uid has left the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserPicLoadSuc(event: PicLoadSucEvent) {
        pendingUids.forEach { uid ->
            if (uid == event.uid) {
                loadJobs[uid] = lifecycleScope.launch {
                    delay(2_000)
                    EventTracker("pic_wall_view").apply {
                        addParam("from", picType.name)
                        addParam("target_uid", uid)
                        report()
                    }
                }
            }
        }
    }

    /**
     * A refresh inserts the new pictures before the existing ones and redraws everything; with 20
     * shown, a refresh of 20 gives 40 with the new ones first. Otherwise the pictures are
     * appended.
     */
    private fun applyPics(pics: ArrayList<UserInfo>) {
        Logger.debug("imageFragment", "adapter fresh")
        if (isRefresh) {
            picAdapter.data.addAll(0, pics)
            picAdapter.notifyDataSetChanged()
        } else {
            picAdapter.addData(pics)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Time since the last onResume, reported per feed type.
        val onTime = System.currentTimeMillis() - pageStartTime
        EventTracker("pic_wall_ontime").apply {
            addParam("on_time", onTime.toString())
            addParam("from", picType.name)
            report()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first-pay icon's visibility is re-read from preferences on every resume; INVISIBLE
        // keeps its layout space.
        if(AccountRepository.preferences.getPrefs().getBoolean("key_has_first_pay",false)){
            ivFirstPay.visibility=View.VISIBLE
        }else{
            ivFirstPay.visibility=View.INVISIBLE
        }

        pageStartTime = System.currentTimeMillis()
    }

    override fun getLayoutId(): Int = R.layout.fragment_tab_image

    // The synthetic view properties keep no cache here, so there is nothing to release.
    override fun releaseViews() {
    }

    /**
     * showLoading turns the spinner on, and the observers turn it off when a result or an error
     * arrives.
     */
    private fun requestPics(isRefresh: Boolean = false, showLoading: Boolean = true) {
        if(showLoading){
            swipeLayout.isRefreshing = true
        }
        this.isRefresh = isRefresh
        requestId++
        Logger.info("picFragReq", requestId.toString())
        // Captured before launching, so the coroutine uses the id and query of this call even if a
        // tab switch changes the fields meanwhile.
        val getRequestId = requestId
        val query = sourceTab
        // Compared before lastQuery is overwritten, so it reflects whether the source changed
        // since the previous request.
        picModel.liveData.value = picModel.lastQuery == query
        picModel.lastQuery = query

        // Runs in the view model's scope with a page size of 20, so it is not tied to the
        // fragment's lifecycle scope.
        picModel.viewModelScope.launch {
            picModel.requestPhotoWall(getRequestId, 20, query)
        }
    }


}
