/*
 * Shows content items passed in through launch as horizontal pages, which can be bought from a
 * locked page and which grow as more items arrive. loadMoreIfNeeded asks UserContentModel for the
 * next batch when the last page is reached. Unlocked and locked results are both appended to
 * contentList, and the pager is told to redraw. A tap on a locked page stores the item in
 * buyingItem and starts a purchase through PurchaseModel, and the purchase result observer unlocks
 * that item.
 */
package com.galbeto.ralmenix.internal.activity.user

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseActivity
import app.album.ContentPagerAdapter
import app.event.PicUnlockEvent
import app.user.content.UserContentPageListener
import app.viewmodel.PurchaseModel
import app.viewmodel.UserContentModel
import app.viewmodel.purchaseItem
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.model.ContentData
import eventbus.EventBusHelper
import kotlinx.coroutines.launch

class UserContentShowActivity : BaseActivity() {

    private lateinit var contentModel: UserContentModel
    private lateinit var pagerAdapter: ContentPagerAdapter
    private lateinit var purchaseModel: PurchaseModel
    private var buyingItem: ContentData? = null
    private var requestMore = false
    private var canOperate = false
    var pendingPage = 0
    private var contentList: ArrayList<ContentData> = arrayListOf()
    private var loadType = 2

    /**
     * More is requested only at the last page: with 10 items, position must be over 8, so only 9
     * qualifies. The first item's uid and visibility identify the owner. loadType is passed and
     * then incremented, so the calls send 2, 3, 4 and so on until loadData sets it to -1.
     */
    fun loadMoreIfNeeded(position: Int) {
        if (position > contentList.size - 2
            && requestMore
            && contentList.size > 0
            && loadType > 1) {
            val uid = contentList[0].uid
            if (uid != null) {
                contentModel.requestUserContent(uid, contentList[0].visibility, loadType++)
            }
        }
    }

    override fun initView() {
        contentModel = ViewModelProvider(this).get(UserContentModel::class.java)
        purchaseModel = ViewModelProvider(this).get(PurchaseModel::class.java)
        requestMore = intent.getBooleanExtra("content_is_request_more", false)
        canOperate = intent.getBooleanExtra("content_can_operate", false)
        contentList = intent.getSerializableExtra("content_list") as ArrayList<ContentData>
        if (contentList.isEmpty()) {
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        pagerAdapter = ContentPagerAdapter(this, contentList, canOperate, View.OnClickListener {
            // A tap on a locked page buys the item the pager shows.
            val item = contentList[findViewById<ViewPager2>(R.id.vpContent).currentItem]
            buyingItem = item
            purchaseModel.viewModelScope.launch { purchaseModel.purchaseItem(item.itemId, item.uid) }
        })
        findViewById<ViewPager2>(R.id.vpContent).adapter = pagerAdapter
        findViewById<ViewPager2>(R.id.vpContent).offscreenPageLimit = 1
        findViewById<ViewPager2>(R.id.vpContent).orientation = ViewPager2.ORIENTATION_HORIZONTAL

        // The page moves only when the index is in range; index 5 with 3 items stays on page 0.
        // loadMoreIfNeeded then checks the index as given, so opening on the last item can request
        // the next batch at once.
        val intExtra = intent.getIntExtra("content_index", 0)
        if (pagerAdapter.itemCount > intExtra) {
            findViewById<ViewPager2>(R.id.vpContent).setCurrentItem(intExtra, false)
        }

        loadMoreIfNeeded(intExtra)

        findViewById<ViewPager2>(R.id.vpContent).registerOnPageChangeCallback(UserContentPageListener(this))

    }

    override fun loadData() {
        contentModel.liveData.observe(this, Observer {

            if (it != null) {
                // A reply of 0 sets loadType to -1, which fails the loadType > 1 check and stops
                // all later requests.
                if (it == 0) {
                    loadType = -1
                }
            }

        })

        contentModel.unlockedContents.observe(this, Observer {
            appendContents(it)
        })

        contentModel.lockedContents.observe(this, Observer {
            appendContents(it)
        })

        // Once bought, the item shows unlocked here and, through PicUnlockEvent, on the profile.
        purchaseModel.purchaseResult.observe(this, Observer {
            // buyingItem is the item last tapped in the pager. Its lock flag is cleared and the
            // pager redrawn so that its page shows unlocked.
            buyingItem?.also {
                it.lock = false
                EventBusHelper.bus.post(PicUnlockEvent(it.itemId))
                pagerAdapter.notifyDataSetChanged()
            }
        })
    }

    private fun appendContents(list: List<ContentData>?) {
        // A null batch is ignored. Otherwise the items go to the end of contentList, so the
        // positions of earlier pages stay the same.
        list?.also {
            contentList.addAll(it)
            pagerAdapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_user_content_show

    companion object {
        fun launch(context: Context, currentIndex: Int? = null, contentList: ArrayList<ContentData>? = null,
                   requestMore: Boolean = false, canOperate: Boolean = false) {
            val intent = Intent(context, UserContentShowActivity::class.java)
            intent.putExtra("content_is_request_more", requestMore)
            intent.putExtra("content_can_operate", canOperate)
            // A null index or list leaves that extra out, and initData then falls back to index 0.
            currentIndex?.also {
                intent.putExtra("content_index", it)
            }
            contentList?.also {
                intent.putExtra("content_list", it)
            }
            context.startActivity(intent)
        }
    }
}
