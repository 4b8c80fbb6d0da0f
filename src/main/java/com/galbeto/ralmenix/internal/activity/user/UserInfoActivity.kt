/*
 * Shows another user's profile: who they are, their intro video, two tabs of their pictures, and
 * buttons to follow, special-follow, chat, call or report them. initView reads the user id,
 * entrance and cover image from the intent and requests both content lists. loadData then observes
 * FollowViewModel and UserContentModel to fill the header and the single shared adapter. Follow
 * state is held as the followStatus and specFollowStatus strings on userInfo; updateFollowButton,
 * initSpFollow and the event-bus handlers all read and rewrite those strings. The lateinit
 * entrance is set in initView, so trackEvent, the click handlers and onDestroy rely on initView
 * having run first.
 */
package com.galbeto.ralmenix.internal.activity.user

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import toolkit.base.android.ui.toast.Logger
import com.galbeto.ralmenix.R
import app.chat.enums.EntrySource
import app.album.UserContentAdapter
import app.dialog.showReportDialog
import app.dialog.ReasonSelectCallback
import com.galbeto.ralmenix.internal.dialog.SpFollowGotClickListener
import com.galbeto.ralmenix.internal.dialog.SpUnfollowCancelClickListener
import com.galbeto.ralmenix.internal.dialog.SpUnfollowKeepClickListener
import app.util2.AppUtils
import app.util2.dpToPx
import app.util2.getColor2
import app.util2.getInterestKey
import app.util2.openChat
import app.util2.setAgeTextStyle
import app.util2.setTabTextBold
import app.util2.startCall
import com.galbeto.ralmenix.internal.fragment.video.PlayerComponent
import app.call.FeedType as UserEntrance
import app.cache.ImageLoader
import app.client.main.ui.report.CallReport
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository
import app.viewmodel.FollowViewModel
import app.viewmodel.UserContentModel
import com.galbeto.ralmenix.internal.widget.autowrap.InterestAdapter
import com.galbeto.ralmenix.internal.widget.autowrap.InterestTag
import app.common.AppContext
import app.account.repository.AccountRepository
import app.base.BaseActivity
import eventbus.EventSubscriber
import eventbus.EventBusHelper
import app.event.FollowUpdateEvent
import app.event.PicUnlockEvent
import com.galbeto.ralmenix.lib_commons.event.UserInfoClosedEvent
import com.galbeto.ralmenix.lib_commons.model.ContentData
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import app.prefs2.CommonPrefs
import analytics.EventTracker
import app.util.DateUtils
import app.util.DialogFactory
import com.google.android.material.tabs.TabLayout

import transform.CropCircleWithBorderTransformation

import kotlinx.android.synthetic.main.activity_user_info.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered on the event bus; followUpdate and picUnlockUpdate receive their events on the main
 * thread.
 */
@EventSubscriber
class UserInfoActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Each string id doubles as the tab tag, so onTabSelected can match tab.tag against these
         * ids. Index 0 is the public tab and is selected first; index 1 is the private tab.
         */
        val TAB_TEXT_ID = listOf(R.string.public_pic, R.string.private_pic)
    }

    /**
     * The latest profile from userViewModel.liveData; it stays null until the first emission, so
     * any handler needing a uid does nothing before then.
     */
    var userInfo: UserInfo? = null
    var targetUserId: String? = null
    /**
     * Cover image passed by the caller; when present it is shown in ivAvatar in place of the
     * profile's own avatarUrl.
     */
    var introImage: String? = null
    lateinit var userViewModel: FollowViewModel
    lateinit var playerComponent: PlayerComponent
    lateinit var contentModel: UserContentModel
    /**
     * Cast from the "extra_entrance" extra; a missing extra makes this cast throw, because the
     * target type is non-null.
     */
    lateinit var entrance: UserEntrance
    /**
     * Coroutine that shows ivSpTip for three seconds; while it is active, initSpFollow skips the
     * once-a-day check so it cannot start a second one.
     */
    var clearEntranceJob: Job? = null
    /**
     * One adapter serves both tabs; its data is replaced whenever the selected tab changes.
     */
    val adapter by lazy { UserContentAdapter() }
    /**
     * String id of the selected tab; the content observers and picUnlockUpdate check it before
     * touching the adapter.
     */
    var unlockType = TAB_TEXT_ID[0]

    // Follow states: "->" following, "<-" followed by, "<>" mutual, "--" none
    fun updateFollowButton(followStatus: String?) {
        // The special-follow control is refreshed first. It reads userInfo.followStatus rather
        // than the parameter, and both callers write userInfo before calling here, so the two
        // agree.
        initSpFollow()
        // A null, empty or unknown status matches no branch, and the button keeps whatever look it
        // already had.
        when (followStatus) {
            "<>" -> {
                // Mutual follow uses the same label and background as one-way following; only the
                // icon differs.
                tvFollow.setText(R.string.str_following)
                var drawable = ContextCompat.getDrawable(this, R.drawable.bg_user_info_follow)
                if (drawable != null) {
                    tvFollow.background = drawable
                }
                drawable = getDrawable(R.mipmap.ic_user_follow_each)
                if (drawable != null) {
                    tvFollow.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }
            }
            "<-" -> {
                // Only the other user follows: the button offers a follow-back with the unfollowed
                // styling.
                tvFollow.setText(R.string.str_follow_back)
                var drawable = ContextCompat.getDrawable(this, R.drawable.bg_user_info_unfollow)
                if (drawable != null) {
                    tvFollow.background = drawable
                }
                drawable = getDrawable(R.mipmap.ic_user_follow)
                if (drawable != null) {
                    tvFollow.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }
            }
            "->" -> {
                tvFollow.setText(R.string.str_following)
                var drawable = ContextCompat.getDrawable(this, R.drawable.bg_user_info_follow)
                if (drawable != null) {
                    tvFollow.background = drawable
                }
                drawable = getDrawable(R.mipmap.ic_user_following)
                if (drawable != null) {
                    tvFollow.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }
            }
            "--" -> {
                // No relation either way: the plain follow label and the unfollowed styling.
                tvFollow.setText(R.string.str_follow)
                var drawable = ContextCompat.getDrawable(this, R.drawable.bg_user_info_unfollow)
                if (drawable != null) {
                    tvFollow.background = drawable
                }
                drawable = getDrawable(R.mipmap.ic_user_follow)
                if (drawable != null) {
                    tvFollow.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followUpdate(event: FollowUpdateEvent) {
        if (event.isFollow) {
            // The toast is shown for every follow event, even one about another user, because it
            // runs before the uid check.
            Logger.showToast(AppContext.getContext(), R.string.comm_followed)
        }
        val uid = userInfo?.uid
        // Only events about the profile on screen change its state.
        if (uid != null && event.uid == uid) {
            val userInfo2 = userInfo
            if (userInfo2 != null) {
                // A null status becomes "", which falls through to the else branch below.
                val oldStatus = userInfo2.followStatus ?: ""
                val isFollow = event.isFollow
                // Example: "<-" plus a follow gives "<>", "<>" plus an unfollow gives "<-", and
                // "->" plus an unfollow gives "--". An event that repeats the current direction
                // yields "". An unknown status gives "->" on a follow and "--" on an unfollow.
                val str = when (oldStatus) {
                    "<>" -> if (isFollow) "" else "<-"
                    "<-" -> if (isFollow) "<>" else ""
                    "->" -> if (isFollow) "" else "--"
                    "--" -> if (isFollow) "->" else ""
                    else -> if (isFollow) "->" else "--"
                }
                // When "" is stored, updateFollowButton leaves the label unchanged and
                // initSpFollow hides ivSpFollow, since "" is neither "->" nor "<>".
                userInfo2.followStatus = str
            }
            updateFollowButton(userInfo?.followStatus)
        }
    }

    /**
     * Every profile event carries the target uid and the entrance name, which is why entrance must
     * already be set.
     */
    fun trackEvent(eventName: String) {
        val tracker = EventTracker(eventName)
        tracker.addParam("target_uid", targetUserId)
        tracker.addParam("from", entrance.name)
        tracker.report()
    }

    override fun initView() {
        // Both view models are scoped to this activity, so they outlive configuration changes.
        userViewModel = ViewModelProvider(this).get(FollowViewModel::class.java)
        contentModel = ViewModelProvider(this).get(UserContentModel::class.java)
        targetUserId = intent.getStringExtra("extra_user_id")
        entrance = intent.getSerializableExtra("extra_entrance") as UserEntrance
        introImage = intent.getStringExtra("extra_anchor_cover")
        val str = targetUserId
        // Both picture lists are requested at once. The two calls differ only in their second
        // argument (0, then 1), so that each tab's data is ready before it is opened.
        if (str != null) {
            userViewModel.userId = str
            contentModel.requestUserContent(str, 0, 1, 10)
            contentModel.requestUserContent(str, 1, 1, 10)
        }
        CallReport.putAttribute("user_info_entrance", entrance.name)
        val targetUid = targetUserId
        if (targetUid != null) {
            // A visit is reported only for these three image entrances, and only when a target id
            // was passed.
            if (entrance == UserEntrance.ImageNearby || entrance == UserEntrance.ImageRec || entrance == UserEntrance.ImageNew) {
                contentModel.reportVisit(targetUid)
            }
        }
        // Logged last, after entrance is assigned, because trackEvent reads it.
        trackEvent("user_pro_enter")
    }

    override fun initListener() {
        ivBack.setOnClickListener(this)
        vVideoClick.setOnClickListener(this)
        clChat.setOnClickListener(this)
        val followView: View = tvFollow
        followView.setOnClickListener {
            // Ignore repeated clicks for 1.5 s
            followView.isClickable = false
            val tracker = EventTracker("pro_click_follow")
            tracker.addParam("target_uid", targetUserId)
            tracker.addParam("from", entrance.name)
            tracker.addParam("CONTENT", userInfo?.followStatus)
            tracker.report()
            // Before the profile loads, a click only logs the tracker event and then re-enables
            // the view.
            val followStatus = userInfo?.followStatus
            if (followStatus != null) {
                val uid = userInfo?.uid
                if (uid != null) {
                    // Following or mutual leads to an unfollow. Special follow needs a normal
                    // follow, so its button and tip are hidden at once. Any other status,
                    // including "<-" and "--", leads to a follow.
                    if (followStatus == "->" || followStatus == "<>") {
                        trackEvent("user_pro_unfollow")
                        // This handler never restyles tvFollow itself; the label changes only when
                        // followUpdate or the liveData observer calls updateFollowButton.
                        FollowInfoRepository.cancelFollow(uid)
                        ivSpTip.visibility = View.GONE
                        ivSpFollow.visibility = View.GONE
                    } else {
                        trackEvent("user_pro_follow")
                        FollowInfoRepository.follow(uid)
                    }
                }
            }
            // Re-enabled after 1.5 s whatever the request's outcome.
            followView.postDelayed({ followView.isClickable = true }, 1500L)
        }
        val spFollowView: View = ivSpFollow
        spFollowView.setOnClickListener {
            spFollowView.isClickable = false
            val specFollowStatus = userInfo?.specFollowStatus
            // The same "->" or "<>" test that initSpFollow uses to pick the icon.
            val isSpecialFollowed = specFollowStatus == "->" || specFollowStatus == "<>"
            val info = userInfo
            if (info != null) {
                if (isSpecialFollowed) {
                    trackEvent("user_pro_sp_unfollow")
                    val context: Context = this@UserInfoActivity
                    // The special unfollow runs only when one of the two dialog listeners below
                    // invokes this callback; opening the dialog alone changes nothing.
                    val onCancelFollow: () -> Unit = {
                        trackEvent("user_pro_un_confirm")
                        userViewModel.cancelSpecialFollow(info)
                    }
                    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sp_un_follow, null)
                    val dialog = DialogFactory.instance.createBottomDialog(context, dialogView, false)
                    dialog.setCanceledOnTouchOutside(true)
                    dialogView.findViewById<TextView>(R.id.tvTitle).text =
                        context.getString(R.string.sp_un_follow_tip, info.nickName)
                    val avatarView = dialogView.findViewById<ImageView>(R.id.ivAvatar)
                    val avatarUrl = info.avatarUrl ?: ""
                    // The avatar is cropped to a circle with a white border 4 dp wide, converted
                    // with the system display metrics, and also center-cropped.
                    val options = RequestOptions().transform(
                        CropCircleWithBorderTransformation(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt(),
                            getColor2(R.color.white)
                        ),
                        CenterCrop()
                    )
                    Glide.with(context).load(avatarUrl).placeholder(R.mipmap.avatar_default).apply(options).into(avatarView)
                    dialogView.findViewById<TextView>(R.id.tvKeep)
                        .setOnClickListener(SpUnfollowKeepClickListener(context, info, dialog, onCancelFollow))
                    dialogView.findViewById<TextView>(R.id.tvCancel)
                        .setOnClickListener(SpUnfollowCancelClickListener(context, info, dialog, onCancelFollow))
                    dialog.show()
                } else {
                    // Special follow is sent at once without confirmation; the dialog that follows
                    // only informs the user.
                    trackEvent("user_pro_sp_follow")
                    // The icon switches when userViewModel.followState emits and its observer in
                    // loadData calls initSpFollow.
                    userViewModel.specialFollow(info)
                    val context: Context = this@UserInfoActivity
                    val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_sp_follow, null)
                    val dialog = DialogFactory.instance.createBottomDialog(context, dialogView, false)
                    dialog.setCanceledOnTouchOutside(true)
                    dialogView.findViewById<TextView>(R.id.tvTitle).text =
                        context.getString(R.string.sp_follow_dialog_title, info.nickName)
                    val avatarView = dialogView.findViewById<ImageView>(R.id.ivAvatar)
                    val avatarUrl = info.avatarUrl ?: ""
                    val options = RequestOptions().transform(
                        CropCircleWithBorderTransformation(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt(),
                            getColor2(R.color.white)
                        ),
                        CenterCrop()
                    )
                    Glide.with(context).load(avatarUrl).placeholder(R.mipmap.avatar_default).apply(options).into(avatarView)
                    dialogView.findViewById<TextView>(R.id.tvGot)
                        .setOnClickListener(SpFollowGotClickListener(context, info, dialog))
                    dialog.show()
                }
            }
            // The same 1.5 s click guard as the follow button.
            spFollowView.postDelayed({ spFollowView.isClickable = true }, 1500L)
        }
        clCall.setOnClickListener(this)
        ivReport.setOnClickListener(this)
        tlContent.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The list is rebuilt from the current LiveData values, so switching tabs never
                // waits on a request. A null value leaves the tab empty, and the empty view shows.
                adapter.data.clear()
                when (tab.tag) {
                    // The public tab is filled from lockedContents and the private tab from
                    // unlockedContents.
                    R.string.public_pic -> {
                        unlockType = R.string.public_pic
                        val lockedContents = contentModel.lockedContents.value
                        if (lockedContents != null) {
                            adapter.data.addAll(lockedContents)
                        }
                    }
                    R.string.private_pic -> {
                        unlockType = R.string.private_pic
                        val unlockedContents = contentModel.unlockedContents.value
                        if (unlockedContents != null) {
                            adapter.data.addAll(unlockedContents)
                        }
                    }
                }
                adapter.notifyDataSetChanged()
                // setTabTextBold is applied by hand on select and unselect, so the tab styling
                // depends on this listener staying attached.
                setTabTextBold(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabTextBold(tab, false)
            }

            // Reselecting does nothing, so the list is not rebuilt.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.getItem(position)
            if (item is ContentData) {
                // Items with visibility 1 are logged as private clicks; any other value is logged
                // as a public click.
                if (item.visibility == 1) {
                    trackEvent("user_pro_pri_click")
                } else {
                    trackEvent("user_pro_pub_click")
                }
                // The whole list of the current tab and the clicked position are passed, so the
                // viewer opens at that item.
                UserContentShowActivity.launch(this, position, adapter.data as ArrayList<ContentData>, true)
            }
        }
    }

    override fun initData() {
        for (tabName in TAB_TEXT_ID) {
            val tab = tlContent.newTab().setText(tabName)
            // The tag is the string id itself, which onTabSelected matches against.
            tab.tag = tabName
            if (tabName == TAB_TEXT_ID[0]) {
                // Only the first tab starts bold, matching unlockType's starting value.
                setTabTextBold(tab, true)
            }
            tlContent.addTab(tab)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        // The pictures scroll sideways in one row.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvContent.layoutManager = linearLayoutManager
        rvContent.adapter = adapter
        // Shown whenever the selected tab has no items.
        adapter.setEmptyView(layoutInflater.inflate(R.layout.layout_gallery_empty, null))
        lifecycle.addObserver(ShakeAnimComponent(ivCamera))
    }

    override fun loadData() {
        // Each emission rewrites the whole header, so every branch below sets both visible and
        // hidden states.
        userViewModel.liveData.observe(this, Observer {
            userInfo = it
            // For a default avatar nothing is loaded, and the layout's own image stays; otherwise
            // introImage is preferred over avatarUrl.
            if (!it.isAvatarDefault) {
                ImageLoader.load(this, ivAvatar, introImage ?: it.avatarUrl)
            }
            AppUtils.setOnlineStatus(tvOnlineStatus, it.isUserOnline)
            tvName.text = it.displayName
            setTextOrHide(it.intro, tvDes)
            setAgeTextStyle(it, tvAge)
            tvAge.text = it.age.toString()
            setTextOrHide(it.address, tvLocation)
            if (it.isVip_2()) {
                ivVip.visibility = View.VISIBLE
            } else {
                ivVip.visibility = View.GONE
            }
            val coins = it.coins
            val currentUser = AccountRepository.getUserInfo2()
            // Coins show only when the viewer's own info is missing or the viewer is an anchor,
            // the coins are above zero, and the profile is not an anchor. Example: an anchor
            // viewing a non-anchor with 50 coins sees "50".
            if ((currentUser == null || currentUser.isAnchor) && coins > 0 && userInfo?.isAnchor != true) {
                ivCoin.visibility = View.VISIBLE
                tvCoins.visibility = View.VISIBLE
                tvCoins.text = coins.toString()
            } else {
                ivCoin.visibility = View.GONE
                tvCoins.visibility = View.GONE
            }
            tvUid.text = "ID: ${it.uid}"
            val purpose = it.purpose
            if (purpose != null) {
                AppUtils.setPurposeText(tvPurpose, purpose)
            }
            val language = it.language
            // Cleared on every emission so that repeated updates do not stack duplicate chips.
            llLanguage.removeAllViews()
            if (language != null) {
                // An empty value is shown as English
                val languages = if (language.isEmpty()) listOf("English") else language.split(",")
                for (lang in languages) {
                    val textView = layoutInflater.inflate(R.layout.textview_language, null) as TextView
                    textView.text = lang
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // 8 dp gap after each chip.
                    params.marginEnd = dpToPx(textView.context, 8f)
                    llLanguage.addView(textView, params)
                }
            }
            val interests = it.interests
            if (interests.isNullOrEmpty()) {
                tvInterest.visibility = View.GONE
                awInterest.visibility = View.GONE
            } else {
                val list = ArrayList<InterestTag>()
                tvInterest.visibility = View.VISIBLE
                awInterest.visibility = View.VISIBLE
                // Each comma-separated part is mapped with getInterestKey, and empty keys are
                // skipped. The check runs after each add, so "a,b,c,d,e,f" stops at five tags. A
                // value without commas adds one tag even when its key is empty.
                if (interests.contains(",")) {
                    // At most five interests are shown
                    for (item in interests.split(",")) {
                        val tag = getInterestKey(item)
                        if (tag.isNotEmpty()) {
                            list.add(InterestTag(4, tag, false))
                        }
                        if (list.size == 5) {
                            break
                        }
                    }
                } else {
                    val tag = getInterestKey(interests)
                    list.add(InterestTag(4, tag, false))
                }
                awInterest.setAdapter(InterestAdapter(list, this))
            }
            updateFollowButton(it.followStatus)
            val introVideo = it.introVideo
            // The player is built only once, from the first non-empty introVideo; later emissions
            // never replace it.
            if (!introVideo.isNullOrEmpty() && !::playerComponent.isInitialized) {
                flVideoContainer.visibility = View.VISIBLE
                ivCall.visibility = View.VISIBLE
                playerComponent = PlayerComponent(flVideoContainer, introVideo, null, null, null, 0x1c)
                // Registered on the lifecycle so the player follows the activity's lifecycle.
                lifecycle.addObserver(playerComponent)
            }
        })
        contentModel.lockedContents.observe(this, Observer {
            // Each list writes to the adapter only while its own tab is selected; otherwise
            // onTabSelected picks up the value later. The adapter gets a copy, not the LiveData's
            // own list.
            if (unlockType == TAB_TEXT_ID[0] && it != null) {
                adapter.setNewData(ArrayList(it))
            }
        })
        contentModel.unlockedContents.observe(this, Observer {
            if (unlockType == TAB_TEXT_ID[1] && it != null) {
                adapter.setNewData(ArrayList(it))
            }
        })
        userViewModel.followState.observe(this, Observer {
            // followState carries the special-follow status; it is stored on userInfo so that
            // initSpFollow and the click handler read the new value.
            userInfo?.specFollowStatus = it
            initSpFollow()
        })
    }

    fun initSpFollow() {
        val followStatus = userInfo?.followStatus
        // Special follow is offered only on top of a normal follow or a mutual follow.
        if (followStatus == "->" || followStatus == "<>") {
            ivSpFollow.visibility = View.VISIBLE
            val specFollowStatus = userInfo?.specFollowStatus
            if (specFollowStatus == "->" || specFollowStatus == "<>") {
                ivSpFollow.setImageResource(R.mipmap.bt_user_special_followed)
            } else {
                ivSpFollow.setImageResource(R.mipmap.bt_user_special_follow)
            }
            val job = clearEntranceJob
            // This check is skipped while a tip is still on screen.
            if (job == null || !job.isActive) {
                // The tip is shown at most once a day
                var shownToday = false
                // The preference stores when the tip was last shown; 0 means it has never been
                // shown.
                val lastShown = CommonPrefs.getPrefs().getLong("need_show_sp_follow_tip", 0L)
                if (lastShown > 0L) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // A stored time later than now, for example after the clock is set back, also
                    // counts as shown today.
                    if (DateUtils.isSameDay(currentTimeMillis, lastShown) || currentTimeMillis <= lastShown) {
                        shownToday = true
                    }
                }
                if (!shownToday) {
                    // The time is saved as soon as the tip appears. lifecycleScope cancels the
                    // three-second delay if the activity is destroyed.
                    clearEntranceJob = lifecycleScope.launch {
                        CommonPrefs.getPrefs().putLong("need_show_sp_follow_tip", System.currentTimeMillis())
                        ivSpTip.visibility = View.VISIBLE
                        delay(3000L)
                        ivSpTip.visibility = View.GONE
                    }
                } else {
                    ivSpTip.visibility = View.GONE
                }
            }
        } else {
            ivSpFollow.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Needs the loaded profile's uid, unlike vVideoClick, which uses the intent's
            // targetUserId and so works before the profile arrives.
            R.id.clCall -> {
                // Both attributes are set before startCall so that the call is reported with this
                // source.
                CallReport.putAttribute("video_call_action_way", "pro_calltime")
                CallReport.putAttribute("user_pay_action_way", "pro_call_charge")
                trackEvent("user_pro_video_call")
                val uid = userInfo?.uid
                if (uid != null) {
                    startCall(this, uid, fromWay = entrance.name)
                }
            }
            R.id.clChat -> {
                trackEvent("user_pro_greet")
                val uid = userInfo?.uid
                if (uid != null) {
                    openChat(this, uid, EntrySource.UserInfo, entrance)
                }
            }
            R.id.ivBack -> finish()
            R.id.ivReport -> {
                val uid = userInfo?.uid
                if (uid != null) {
                    // Confirming is logged as a block and dismissing as a report; only these two
                    // events are tracked here.
                    showReportDialog(this, uid, object : ReasonSelectCallback {
                        override fun onConfirm() {
                            trackEvent("user_pro_report_blocked")
                        }

                        override fun onDismiss() {
                            trackEvent("user_pro_report_reported")
                        }
                    })
                }
            }
            R.id.vVideoClick -> {
                trackEvent("user_pro_intro_call")
                val userId = targetUserId
                if (userId != null) {
                    startCall(this, userId, fromWay = entrance.name)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Depends on the enum's declaration order: the close event is posted only for the
        // entrances with ordinals 1, 2 and 4, and reordering the enum changes which.
        when (entrance.ordinal) {
            1, 2, 4 -> EventBusHelper.bus.post(UserInfoClosedEvent())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun picUnlockUpdate(event: PicUnlockEvent) {
        // Matching items are unlocked in place, in the list held by unlockedContents.
        val itemId = event.itemId
        val unlockList = contentModel.unlockedContents.value
        if (unlockList != null) {
            for (data in unlockList) {
                if (data.itemId == itemId) {
                    data.lock = false
                }
            }
        }
        // Reassigning the same list notifies its observers. If the private tab is selected, the
        // observer resets the adapter with a fresh copy.
        contentModel.unlockedContents.value = unlockList
        if (unlockType == TAB_TEXT_ID[1]) {
            adapter.notifyDataSetChanged()
        }
    }

    fun setTextOrHide(text: String?, textView: TextView) {
        // Both null and empty text hide the view.
        if (text == null || text.length == 0) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            textView.text = text
        }
    }

    override fun getLayoutId(): Int {
        // The layout behind the synthetic view references used throughout this activity.
        return R.layout.activity_user_info
    }
}
