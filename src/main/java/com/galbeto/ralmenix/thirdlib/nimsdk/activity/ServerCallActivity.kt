/*
 * An Android activity that runs the NetEase AVChat call screen for one peer account, started
 * through STARTER.start with intent extras. parseIntent reads the extras, starts loading the
 * peer's cached user info and builds the call controller plus the audio and video call UIs;
 * updateCallViews then picks the ring tone and the incoming or outgoing layout. The controller's
 * completion callback either plays a hover video or ends the call as a success. A timeout
 * observer, pay results and coin PayEvents move the call on, and onCallAccepted starts the timer
 * and playback.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import com.galbeto.ralmenix.R
import app.common.AppContext
import analytics.EventTracker
import app.event.PayEvent
import app.event.PayType
import eventbus.EventSubscriber
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.internal.widget.MyChronometer
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import app.avchat.callback.ServerCallController
import app.call.pay.CallAudioUI
import app.call.pay.VideoCallController
import app.call.activity.BaseCallActivity
import app.call.activity.ServerCallAction
import app.call.activity.ShowHoverVideoAction
import app.call.activity.loadCallSession
import app.call.activity.stopAndRequestPay
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer
import com.netease.nim.avchatkit.module.AVChatTimeoutObserver
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventSubscriber
class ServerCallActivity : BaseCallActivity() {

    companion object STARTER{

        fun start(
            context: Context,
            account: String?,
            isIncoming: Boolean,
            hoverVideo: String?,
            channelId: String?,
            chatType: AVChatType
        ) {
            val intent = Intent()
            intent.setClass(context, ServerCallActivity::class.java)
            // NEW_TASK allows starting from a non-activity context; SINGLE_TOP reuses an instance
            // already on top instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("KEY_ACCOUNT", account)
            intent.putExtra("KEY_HOVER_VIDEO", hoverVideo)
            intent.putExtra("KEY_CHANNEL_ID", channelId)
            // The chat type travels as its int value, not as the enum.
            intent.putExtra("KEY_CHAT_TYPE", chatType.value)
            intent.putExtra("KEY_IS_INCOMING", isIncoming)
            context.startActivity(intent)
        }

        @JvmStatic
        fun notifyCallAccepted(activity: ServerCallActivity) {
            activity.onCallAccepted()
        }

        @JvmStatic
        fun getCallController(activity: ServerCallActivity): ServerCallController {
            return activity.callController
        }

        @JvmStatic
        fun onCallSuccess(activity: ServerCallActivity) {
            activity.callController.endCall(2, AVChatRecordState.Success)
        }

        @JvmStatic
        fun launchUserInfoLoad(activity: ServerCallActivity) {
            // Launched in the activity's lifecycleScope, so the pay request is cancelled if the
            // activity is destroyed.
            activity.lifecycleScope.launch { stopAndRequestPay(activity) }
        }

        // Plays the hover video inside the call screen instead of a live connection
        fun initHoverVideo(activity: ServerCallActivity, hoverVideo: String) {
            // This assigns playComponent, which onCallAccepted reads without a check, so this must
            // run before a call is accepted.
            val flHoverContainer = activity.findViewById<FrameLayout>(R.id.flHoverContainer)
            val showHoverVideoAction = ShowHoverVideoAction(activity)
            val requestPayAction = ServerCallAction(activity)
            activity.playComponent = HoverPlayComponent(
                flHoverContainer, hoverVideo, { showHoverVideoAction.invoke() }, { requestPayAction.invoke() }
            )
            val account = AVChatKit.getAccount()
            activity.avChatVideoUI.showSmallPreview(account)
            activity.avChatVideoUI.showConnectedState()
            // The observer is added only after playComponent is assigned, so it receives this
            // activity's lifecycle events.
            activity.lifecycle.addObserver(activity.playComponent)

            // If the cache lookup started in parseIntent has not set userInfo yet, no call session
            // is loaded here.
            activity.userInfo?.let {
                activity.lifecycleScope.launch { loadCallSession(it, activity) }
            }
        }

    }

    /**
     * These lateinit fields are set in parseIntent; reading them earlier throws.
     */
    private lateinit var avChatAudioUI: CallAudioUI
    private lateinit var avChatVideoUI: VideoCallController
    private lateinit var callController: ServerCallController
    lateinit var playComponent: HoverPlayComponent

    /**
     * Shown by vipUpdate when a coin payment comes back unconfirmed.
     */
    @JvmField var dialog: Dialog? = null
    @JvmField var userInfo: UserInfo? = null

    override fun parseIntent() {
        super.parseIntent()
        val hoverVideo = intent.getStringExtra("KEY_HOVER_VIDEO")
        val account = intent.getStringExtra("KEY_ACCOUNT")
        // Loads the peer's user info from the repository
        lifecycleScope.launch {
            if (account != null) {
                userInfo = UserRepository.getCacheUser(account)
            }
        }
        // Completion callback: a hover video such as "a.mp4" leads to initHoverVideo, while null
        // or "" ends the call through onCallSuccess.
        callController = ServerCallController(this, { userInfo }, intent.getStringExtra("KEY_CHANNEL_ID")){
            if (!hoverVideo.isNullOrEmpty()){
                initHoverVideo(this@ServerCallActivity,hoverVideo)
            }else{
                onCallSuccess(this@ServerCallActivity)
            }
        }
        avChatAudioUI = CallAudioUI(this, getRootView(), rate, rtcController = callController)
        // The video UI answers directly only when a hover video was passed.
        avChatVideoUI = VideoCallController(
            this, getRootView(), rate, fallbackSession = callController, directAnswer = !hoverVideo.isNullOrEmpty()
        )
    }


    override fun updateCallViews() {
        super.updateCallViews()
        // A non-zero current chat id means another AVChat call is active, so this screen closes
        // without showing anything.
        if (AVChatManager.getInstance().getCurrentChatId() != 0L) {
            Logger.log("ServerCallActivity", "current is calling")
            finish()
            return
        }

        // With no account the event is reported and no call UI is shown, but the activity stays
        // open.
        if (account.isNullOrEmpty()) {
            EventTracker("server_call_account_empty").report()
            Logger.log("ServerCallActivity", "showUI account empty")
            return
        }

        // Four cases: incoming calls play RING and outgoing calls play CONNECTING; AUDIO uses the
        // audio UI and every other chat type uses the video UI.
        if (chatType == AVChatType.AUDIO) {
            if (isIncoming) {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING)
                avChatAudioUI.showIncomingCall(account!!)
            } else {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING)
                avChatAudioUI.showOutgoingCall(account!!)
            }
        } else {
            if (isIncoming) {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING)
                avChatVideoUI.showIncomingCall(account!!)
            } else {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING)
                avChatVideoUI.showOutgoingCall(account!!)
            }
        }
    }

    /**
     * Offset added to elapsedRealtime when onCallAccepted sets the timer base; it defaults to 0.
     */
    var chronometerBase = 0L

    /**
     * Reached from notifyCallAccepted or from a confirmed coin PayEvent.
     */
    private fun onCallAccepted() {
        findViewById<MyChronometer>(R.id.vVideoTimer).base =
            SystemClock.elapsedRealtime() + chronometerBase
        findViewById<MyChronometer>(R.id.vVideoTimer).startTiming()
        // Passing false to the timeout registration turns timeout notifications off, so
        // callTimeoutObserver should not end an accepted call.
        setCalling(false)
        playComponent.player?.resumePlayback()
        // Wall-clock milliseconds, separate from the elapsedRealtime-based timer above.
        callController.callStartTime = System.currentTimeMillis()
    }

    /**
     * Registers or unregisters callTimeoutObserver according to calling and whether the call is
     * incoming; super is not called.
     */
    override fun setCalling(calling: Boolean) {
        AVChatTimeoutObserver.getInstance().observeTimeoutNotification(
            callTimeoutObserver,
            calling,
            isIncoming
        )
    }

    // Invoked when the call times out
    val callTimeoutObserver: Observer<Int> = Observer { code ->
        if (isIncoming) {
            // Incoming timeout: the call ends with a result and a no-pickup notification is shown.
            // Outgoing timeout: a busy toast appears and the call ends as Canceled. Both paths
            // then finish.
            callController.endCallByResult(20, false)
            showNoPickupNotification()
        } else {
            toolkit.base.android.ui.toast.Logger.toast(AppContext.getContext(), R.string.str_busy_toast)
            callController.endCall(20, AVChatRecordState.Canceled)
        }
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes to the pay stats of whichever UI matches the chat type; reading .value
        // on either lazy creates its manager if it does not exist yet.
        if (chatType == AVChatType.AUDIO){
            avChatAudioUI.viewModelLazy.value.getPayStats().onActivityResult(requestCode, resultCode, data)
        }else{
            avChatVideoUI.payManager.value.getPayStats().onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Runs on the main thread; only Coin payments are handled, and an unconfirmed one shows the
     * dialog only if it has been set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun vipUpdate(event: PayEvent) {
        if (event.payType == PayType.Coin) {
            if (event.confirmed) {
                onCallAccepted()
            } else {
                dialog?.show()
            }
        }
    }

}
