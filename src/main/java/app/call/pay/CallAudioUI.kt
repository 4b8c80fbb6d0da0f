/*
 * Drives the audio-call screen: it switches the views under rootView between the incoming,
 * outgoing and connected layouts, records the current CallStateEnum, and routes button taps to the
 * optional CallSession and ServerCallController. Either controller may be null, and every action
 * calls whichever ones are present. showIncomingCall or showOutgoingCall must run first, because
 * they set account, which refreshUserInfo and onCallConnecting read with a non-null assertion.
 * callState then decides what the answer and hang-up buttons do, including accepting or refusing a
 * peer's request to switch to video. The companion exposes hang-up, connecting and bring-to-front
 * as static-callable extensions.
 */
package app.call.pay

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.avchat.callback.CallSession
import app.avchat.callback.ReceiveAudioToVideoCallback
import app.avchat.callback.RequestSwitchToVideoCallback
import app.avchat.callback.ServerCallController
import app.call.CallFloatHelper
import app.util2.setBlurBackground
import app.util2.setCallUserInfo
import app.ralmenix.ViewIds
import analytics.EventTracker
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.internal.widget.MyChronometer
import com.netease.nim.avchatkit.AVChatProfile
import com.netease.nim.avchatkit.constant.CallStateEnum
import com.netease.nim.avchatkit.module.AVChatControllerCallback
import com.netease.nim.avchatkit.module.AVSwitchListener
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatData

/**
 * uid is held mutably because onCallConnecting can replace it; the pay button writes its current
 * value into the pay data's rate.
 */
internal class CallAudioUI(
        private val context: Context,
        @JvmField val rootView : View,
        private var uid:Int,
        private val callController: CallSession? = null,
        private val switchListener: AVSwitchListener? = null,
        private val rtcController: ServerCallController? = null) : View.OnClickListener {


    /**
     * Stays null until a show method sets it; refreshUserInfo and onCallConnecting throw if it is
     * still null.
     */
    @JvmField var account: String? = null

    /**
     * Null until the first show call, which makes every state-based branch in onClick a no-op. It
     * is set to AUDIO on connect and to INCOMING_AUDIO_TO_VIDEO when the peer asks for video.
     */
    private var callState: CallStateEnum? = null
    private var speakerOn = false
    /**
     * Acts only as a once-flag for bindClickListeners, so listeners are attached a single time
     * across the incoming, outgoing and connected transitions.
     */
    private var canSwitch = false
    /**
     * The PayPanel is only built the first time the pay button is tapped. Later taps reuse the
     * same instance.
     */
    val viewModelLazy = lazy { AudioPayViewFactory(this).invoke() as PayPanel }
    
    
    fun showIncomingCall(account: String) {
        this.account = account
        callState = CallStateEnum.INCOMING_AUDIO_CALLING
        bindClickListeners()
        refreshUserInfo()
        showNoticeText(R.string.avchat_audio_call_request)
        rootView.findViewById<View>(ViewIds.ivAudioHangup).visibility = View.VISIBLE
        rootView.findViewById<View>(ViewIds.ivAudioAnswer).visibility = View.VISIBLE
        rootView.findViewById<View>(ViewIds.cbAudioSpeaker).visibility = View.GONE
        // The server-side controller is told this is an inbound audio call, so its later reports
        // carry the right direction and type.
        rtcController?.let {
            it.account = account
            it.isOutgoing = false
            it.avChatType = AVChatType.AUDIO
        }
    }

    private fun bindClickListeners() {
        if (canSwitch) {
            return
        }
        rootView.findViewById<View>(ViewIds.ivSwitchVideo).setOnClickListener(this)
        rootView.findViewById<View>(ViewIds.ivAudioAnswer).setOnClickListener(this)
        rootView.findViewById<View>(ViewIds.ivAudioHangup).setOnClickListener(this)
        rootView.findViewById<View>(ViewIds.cbAudioSpeaker).setOnClickListener(this)
        rootView.findViewById<View>(ViewIds.tvAudioPay).setOnClickListener(this)
        rootView.findViewById<View>(ViewIds.ivAudioBack).setOnClickListener(this)
        canSwitch = true
    }

    fun showPayButton() {
        // Empties the status line so the pay button replaces the waiting or connecting text.
        rootView.findViewById<TextView>(ViewIds.tvAudioNotice).text = ""
        rootView.findViewById<TextView>(ViewIds.tvAudioPay).visibility = View.VISIBLE
    }

    private fun showNoticeText(@StringRes textId: Int) {
        rootView.findViewById<TextView>(ViewIds.tvAudioNotice).setText(textId)
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    fun finishActivity() {
        (context as Activity).finish()
    }

    /**
     * 挂断，各种情况的挂断
     */
    fun hangup() {
        // The same code, 2, goes to both controllers, and the server side is also told whether the
        // session had reached established.
        callController?.hangUp(2)
        rtcController?.endCallByResult(2, callController?.established?.get() == true)
        finishActivity()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivAudioAnswer -> {
                // Stops a second tap from starting another pair of balance checks;
                // incomingAudioToVideo enables the button again.
                v.isEnabled = false
                callController?.checkReceiveBalance(AVChatType.AUDIO, ConnectCallback(this))
                rtcController?.checkReceiveBalance(context, AVChatType.AUDIO, CallStartCallback(this))
                // The answer event fires only for an unanswered incoming call. If callController
                // is null, established?.get() yields null, which is not false, so no event is
                // sent.
                if (callState == CallStateEnum.INCOMING_AUDIO_CALLING) {
                    if ( callController?.established?.get() ==false)
                        EventTracker("call_answer").apply { addParam("calltype","AUDEO") }.report()
                }

            }
            R.id.ivAudioHangup -> {
                // Order matters: an outgoing call hangs up, a pending switch request from the peer
                // is refused, an established call hangs up; the rejection branch below only
                // applies to an incoming call that is not yet established.
                when {
                    callState == CallStateEnum.OUTGOING_AUDIO_CALLING -> hangup() // 如果是去电，直接挂断
                    callState == CallStateEnum.INCOMING_AUDIO_TO_VIDEO -> {
                        // 拒绝切换为视频通话
                        callController?.chatData?.let {
                            AVChatManager.getInstance().sendControlCommand(it.chatId,
                                    7.toByte(),
                                    RejectAudioToVideoCallback(this))
                        }
                    }
                    // Checked before the incoming branch, so an incoming call that has already
                    // connected is hung up rather than logged as rejected.
                    callController?.established?.get() == true -> hangup()
                    callState == CallStateEnum.INCOMING_AUDIO_CALLING -> { //如果是来电，拒绝接听
                        callController?.hangUp(2)
                        rtcController?.let {
                            // The connect time is marked first so the Rejected record carries a
                            // timestamp even though the call never connected.
                            it.markConnectTime()
                            it.endCallAndReport(2, AVChatRecordState.Rejected, true)
                        }
                        finishActivity()
                    }
                }
                // This reads callState after the when above, which the rejection branch does not
                // change, so a declined incoming call still reports call_hang_up.
                if (callState == CallStateEnum.INCOMING_AUDIO_CALLING ) {
                    if ( callController?.established?.get() ==false)
                        EventTracker("call_hang_up").apply { addParam("calltype","AUDEO") }.report()
                }
            }
            R.id.tvAudioPay -> {
                // The first tap builds the PayPanel through the lazy delegate; later taps reuse it
                // and start a new pay request each time.
                viewModelLazy.value.run {
                    startPayRequest()
                    // Writes uid as the rate into the existing payData and posts the same object
                    // back to liveData, so observers are notified of the change.
                    callviewModel.payData.let {
                        it.rate = uid
                        callviewModel.liveData.setValue(it)
                    }
                }
            }
            R.id.cbAudioSpeaker -> {
                callController?.let {
                    // Toggles against the SDK's live speaker state rather than the speakerOn
                    // field, and does nothing when there is no callController.
                    AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled())
                }
            }
            R.id.ivAudioBack -> {
                (context as? Activity)?.let {
                    // Sends the whole task to the background instead of finishing, so the call
                    // keeps running; the float icon is set to the audio image for that case.
                    it.moveTaskToBack(true) // 移到后台

                    // 浮窗使用语音通话图标
                    CallFloatHelper.iconRes = R.mipmap.bg_call_float_audio
                    EventTracker("call_float_show").report()
                }
            }
            R.id.ivSwitchVideo -> if (!speakerOn) { // 请求由语音切换为视频
                callController?.let {
                    // chatData must already be set, for example by the success callback in
                    // showOutgoingCall, or the non-null assertion throws.
                    AVChatManager.getInstance().sendControlCommand(it.chatData!!.chatId,
                            5.toByte(),
                            RequestSwitchToVideoCallback(switchListener))
                }
            }
        }
    }



    /** The peer asks to switch to video: answer agrees (command 6), hang-up refuses (7). */
    fun incomingAudioToVideo() {
        callState = CallStateEnum.INCOMING_AUDIO_TO_VIDEO
        // The answer button may have been disabled by an earlier tap; enabling it lets the user
        // accept the peer's switch request.
        val answer = rootView.findViewById<View>(ViewIds.ivAudioAnswer)
        answer.visibility = View.VISIBLE
        answer.isEnabled = true
    }

    fun showConnectedUI() {
        callState = CallStateEnum.AUDIO
        bindClickListeners()
        speakerOn = false
        refreshUserInfo()
        rootView.findViewById<MyChronometer>(ViewIds.vAudioTimer).visibility = View.VISIBLE
        // The timer's base is the session's start time, so a rebuilt screen resumes the count. For
        // example, a call started 90 s earlier shows 01:30. Without a session, the base is now and
        // the timer starts from zero.
        rootView.findViewById<MyChronometer>(ViewIds.vAudioTimer).base = callController?.callStartTime ?: SystemClock.elapsedRealtime()
        rootView.findViewById<MyChronometer>(ViewIds.vAudioTimer).start()
        // Formatting of each tick is delegated to the shared ChronometerTextUpdater.
        rootView.findViewById<MyChronometer>(ViewIds.vAudioTimer).setOnChronometerTickListener { ChronometerTextUpdater.INSTANCE.onTick(it as MyChronometer) }
        showPayButton()
        rootView.findViewById<View>(ViewIds.ivAudioHangup).visibility = View.VISIBLE
        rootView.findViewById<View>(ViewIds.ivAudioAnswer).visibility = View.GONE
        rootView.findViewById<View>(ViewIds.cbAudioSpeaker).visibility = View.VISIBLE
        rootView.findViewById<View>(ViewIds.ivAudioBack).visibility = View.VISIBLE
    }

    private fun refreshUserInfo() {
        val userInfo = UserRepository.getUser(account!!)
        // The blurred background is applied only when the repository returns a user, while
        // setCallUserInfo is called even with a null user and the raw account.
        userInfo?.let { setBlurBackground(rootView.findViewById<View>(ViewIds.clAudioRoot), it) { true } }
        setCallUserInfo(rootView.findViewById<View>(ViewIds.clAudioUserInfo), userInfo, account!!)
    }


    fun showOutgoingCall(account: String) {
        this.account = account
        callState = CallStateEnum.OUTGOING_AUDIO_CALLING
        bindClickListeners()
        refreshUserInfo()
        showNoticeText(R.string.avchat_wait_recieve)
        rootView.findViewById<View>(ViewIds.ivAudioHangup).visibility = View.VISIBLE
        rootView.findViewById<View>(ViewIds.ivAudioAnswer).visibility = View.GONE
        rootView.findViewById<View>(ViewIds.cbAudioSpeaker).visibility = View.GONE
        // Both controllers start the call independently; a failure from either one closes the
        // screen.
        callController?.startCall(account, AVChatType.AUDIO, object : AVChatControllerCallback<AVChatData> {
            override fun onSuccess(data: AVChatData?) {
                // Saves the chat data that the switch-to-video and refusal commands later need for
                // chatId.
                callController.chatData = data
            }

            override fun onFailed(code: Int, errorMsg: String) {
                finishActivity()
            }
        })

        rtcController?.startIncomingCall(account, AVChatType.AUDIO, object : AVChatControllerCallback<Void> {
            override fun onSuccess(data: Void?) {}
            override fun onFailed(code: Int, errorMsg: String) {
                finishActivity()
            }
        })
    }

    companion object {
        @JvmField val TAG = CallAudioUI::class.java.simpleName

        @JvmStatic fun CallAudioUI.hangupFromCallback() {
            hangup()
        }



        /**
         * Acts only in two states. For an incoming call, it stores the new uid, shows the
         * connecting text and accepts the call on both controllers. For a pending video request,
         * it sends the agree command. Any other state is ignored.
         */
        @JvmStatic fun CallAudioUI.onCallConnecting(uid:Int) {
            if (callState == CallStateEnum.INCOMING_AUDIO_CALLING) {
                this.uid = uid
                showNoticeText(R.string.avchat_connecting)
                callController?.acceptCall(AVChatType.AUDIO, CallEndCallback(this))
                rtcController?.startOutgoingCall(account!!, AVChatType.AUDIO, CallCancelCallback(this))
            } else if (callState == CallStateEnum.INCOMING_AUDIO_TO_VIDEO) {
                // 同意切换为视频通话
                callController?.let {
                    AVChatManager.getInstance().sendControlCommand(it.chatData!!.chatId, 6.toByte(),
                            ReceiveAudioToVideoCallback(switchListener))
                }
            }
        }

        /**
         * 将界面带到前台
         */
        @JvmStatic fun CallAudioUI.bringToFront() {
            val avChatProfile = AVChatProfile.getInstance()
            // Only acts while a call is active and the float window is flagged visible. It clears
            // that flag and asks ActivityManager to bring this Activity's task forward.
            if (avChatProfile.isAVChatting && CallFloatHelper.floatVisible) {
                CallFloatHelper.floatVisible = false
                (context as? Activity)?.run {
                    getSystemService(Context.ACTIVITY_SERVICE).also {
                        (it as ActivityManager).let { am ->
                            am.moveTaskToFront(taskId, 0)
                        }

                    }
                }
            }
        }
    }
}
