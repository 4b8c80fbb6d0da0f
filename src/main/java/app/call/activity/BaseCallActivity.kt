/*
 * Shared base for call screens. onCreate sets the call layout and reads the account, call type,
 * direction and rate from the intent. It then prepares a CallNotifier, shows the audio or video
 * panels, marks the call active and subscribes to EventBus. onDestroy undoes these steps and
 * detaches any floating call view. Subclasses supply setCalling and may override parseIntent,
 * initNotifier and updateCallViews. Views come from a per-activity id cache, so the content view
 * must be set before any lookup.
 */
package app.call.activity

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.account.repository.AccountRepository
import app.call.CallFloatHelper
import app.call.notification.CallNotifier
import app.event.ReservedEvent
import app.ralmenix.ViewIds
import com.gyf.immersionbar.ImmersionBar
import com.imuxuan.floatingview.FloatingView
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.AVChatProfile
import com.netease.nim.avchatkit.constant.AVChatExtras
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer
import com.netease.nim.avchatkit.notification.AVChatNotificationChannelCompat26
import com.netease.nim.base.common.activity.UI
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import eventbus.EventBusHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseCallActivity : UI() {

    var account: String? = null
    var isIncoming = false
    var rate: Int = 0
    /**
     * Set to true in finish() before the activity is torn down, so other code can tell that the
     * screen is closing.
     */
    var finishing = false

    var chatType: AVChatType = AVChatType.VIDEO

    private lateinit var notifier: CallNotifier
    private lateinit var rootView: View

    /**
     * Maps a view id to the view found the first time in the current content view; entries are
     * never removed.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * Returns the cached view, or looks it up and stores it. It throws NullPointerException when
     * the id is not in the layout, so it must run only after initRootView.
     */
    fun findCachedView(id: Int): View {

        var v = viewCache[id]
        if (v == null) {
            v = findViewById<View>(id)!!
            viewCache[id] = v
        }
        return v
    }

    open fun updateCallViews() {

        showByChatType()
    }

    /**
     * AUDIO shows only the audio root; every other type, VIDEO included, hides the audio root and
     * shows the video and surface roots.
     */
    private fun showByChatType() {

        if (chatType == AVChatType.AUDIO) {

            findCachedView(ViewIds.clAudioRoot).visibility = View.VISIBLE

            findCachedView(ViewIds.clVideoRoot).visibility = View.GONE

            findCachedView(ViewIds.clSurfaceRoot).visibility = View.GONE

        } else {

            findCachedView(ViewIds.clAudioRoot).visibility = View.GONE

            findCachedView(ViewIds.clVideoRoot).visibility = View.VISIBLE

            findCachedView(ViewIds.clSurfaceRoot).visibility = View.VISIBLE
        }
    }

    /**
     * Delivered on the main thread because it changes views, and received only while registered
     * between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBalanceNotEnough(event: ReservedEvent) {

        val tv: android.widget.TextView

        // Only VIDEO uses the video balance label; any other type writes the tip into the audio
        // label.
        if (chatType == AVChatType.VIDEO) {
            tv = findCachedView(ViewIds.tvVideoBalance) as android.widget.TextView
        } else {
            tv = findCachedView(ViewIds.tvAudioBalance) as android.widget.TextView
        }

        tv.setText(R.string.call_balance_not_enough_tip)
        tv.visibility = View.VISIBLE

        // The tip is hidden again 8000 ms later, so an event at t=0 keeps it visible until t=8 s.
        tv.postDelayed(HideViewRunnable(tv), 8000)


        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.BALANCE_NOT_ENOUGH)
    }

    private class HideViewRunnable(private val view: View) : Runnable {
        override fun run() {
            view.visibility = View.GONE
        }
    }

    /**
     * An absent or empty account finishes the activity and returns early, leaving type, direction
     * and rate at their field defaults.
     */
    protected open fun parseIntent() {

        account = intent.getStringExtra("KEY_ACCOUNT")

        if (account.isNullOrEmpty()) {
            finish()
            return
        }

        chatType = AVChatType.typeOfValue(
            intent.getIntExtra(
                "KEY_CHAT_TYPE",
                AVChatType.VIDEO.getValue()
            )
        )

        // An unrecognized type value is treated as video.
        if (chatType == AVChatType.UNKNOWN) {
            chatType = AVChatType.VIDEO
        }

        isIncoming = intent.getBooleanExtra("KEY_IS_INCOMING", false)

        rate = intent.getIntExtra("KEY_RATE", 60)
    }

    protected abstract fun setCalling(calling: Boolean)

    /**
     * The caller name is the user's display name when the repository knows the account, and the
     * raw account otherwise. The title always holds the raw account, which
     * showNoPickupNotification later sends as the account extra.
     */
    protected open fun initNotifier() {

        notifier = CallNotifier(this, false)

        var callerName: String? = null

        val u = account?.let { UserRepository.getUser(it) }

        if (u == null) {
            callerName = account
        } else {
            callerName = u.getDisplayName() ?: account
        }

        notifier.title = account
        notifier.callerName = callerName
        notifier.notificationManager =
            notifier.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Creates the notification channel before any notification is posted, since Android 8 and
        // later post notifications only into existing channels.
        AVChatNotificationChannelCompat26.createNIMMessageNotificationChannel(notifier.context)
    }

    /**
     * Requires initNotifier to have run first; the lateinit notifier throws otherwise.
     */
    fun cancelNotification() {

        notifier.showNotification(false)
    }

    override fun finish() {

        finishing = true

        super.finish()
    }

    /**
     * The notification is built once and kept in incomingNotification, so repeated calls post the
     * same object again. Nothing is posted when the manager is null.
     */
    fun showNoPickupNotification() {

        val manager = notifier.notificationManager

        if (manager != null) {

            if (notifier.incomingNotification == null) {

                val intent = Intent(
                    notifier.context, AVChatKit.getAvChatOptions().entranceActivity
                )

                intent.putExtra(AVChatExtras.EXTRA_ACCOUNT, notifier.title)
                intent.putExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION, true)

                // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing entrance activity
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
                // UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
                // request code.
                val pendingIntent = PendingIntent.getActivity(
                    notifier.context, 0x6f, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val title = notifier.context.getString(R.string.avchat_no_pickup_call)
                val format = notifier.context.getString(R.string.avchat_call)

                // For example, the caller name "user42" gives "user42: " followed by the call
                // string; the same text is passed as both text arguments.
                val content = notifier.callerName + ": " + format

                notifier.incomingNotification = notifier.buildNotification(
                    pendingIntent,
                    title,
                    content,
                    content,
                    R.drawable.avchat_no_pickup,
                    null,
                    true,
                    true
                )
            }

            // The same id is used to post and as the key in the kit's notification map, so a later
            // post replaces the earlier one.
            manager.notify(112, notifier.incomingNotification)
            AVChatKit.getNotifications().put(112, notifier.incomingNotification)
        }
    }

    protected fun initRootView() {

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_call, null)
        setContentView(rootView)
    }

    public fun getRootView(): View {

        return rootView
    }

    /**
     * Order matters: initRootView runs before any view lookup, and parseIntent runs before
     * initNotifier and updateCallViews, which read account and chatType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        AVChatProfile.getInstance().setAVChatting(true)
        CallFloatHelper.floatVisible = false

        initRootView()

        // status bar//状态栏颜色
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false, 0.2f).init()

        // Keeps the screen on and lets the call wake the device and show over the lock screen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )

        parseIntent()
        initNotifier()
        updateCallViews()

        setCalling(true)

        EventBusHelper.instance.register(this)

        // FLAG_SECURE blocks screenshots and screen recording. It is applied only when user info
        // exists and reports a non-anchor user; null user info leaves it off.
        if (AccountRepository.getUserInfo2()?.isAnchor() == false) {

            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    override fun onDestroy() {

        super.onDestroy()

        EventBusHelper.instance.unregister(this)

        setCalling(false)

        AVChatProfile.getInstance().setAVChatting(false)
        CallFloatHelper.floatText = (null)

        // CallFloatHelper holds the activity through a weak reference, which may already be
        // cleared.
        var activity: android.app.Activity? = null

        if (CallFloatHelper.activityRef != null)
            activity = CallFloatHelper.activityRef!!.get()

        if (activity != null) {
            FloatingView.get().detach(activity)
        }


        // Runs in GlobalScope, so the refresh still happens one second after this activity is
        // destroyed.
        GlobalScope.launch {
            delay(1000)
            AccountRepository.updateUserDetail("")
        }
    }

    /**
     * An empty override, so the back key does nothing on call screens.
     */
    override fun onBackPressed() {}



    companion object {
        /**
         * The intent extra key that loadCallSession reads as the report type.
         */
        fun getHoverVideoKey() = "KEY_HOVER_VIDEO"
    }
}
