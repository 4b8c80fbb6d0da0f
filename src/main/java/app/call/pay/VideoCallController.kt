/*
 * Runs the video-call screen. It shows the outgoing or incoming ringing state, switches to the
 * connected controls, places the local and remote video renderers into the large and small preview
 * containers, handles the call buttons and lets the small preview be dragged. Every call action is
 * forwarded to whichever of the two optional sessions, callSession or fallbackSession, is
 * non-null. The expected order is showOutgoingCall or showIncomingCall first, then onCallAccepted,
 * which runs showConnectedState and then binds the renderers. The flags waitingForAnswer,
 * connected and callState carry state between those steps and the click handler, and every failure
 * path ends in finishCall.
 */
package app.call.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.avchat.callback.CallSession
import app.avchat.callback.ServerCallController
import app.avchat.callback.VideoSwitchAudioCallback
import app.ralmenix.ViewIds
import app.util2.setBlurBackground
import app.util2.setCallUserInfo
import analytics.EventTracker
import app.call.CallFloatHelper
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.internal.widget.MyChronometer
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.AVChatProfile
import com.netease.nim.avchatkit.constant.CallStateEnum
import com.netease.nim.avchatkit.module.AVChatControllerCallback
import com.netease.nim.avchatkit.module.AVSwitchListener
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatData
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer

/**
 * context is cast to Activity in finishCall, so it must be an Activity for failures and hang-ups
 * to close the screen. When the answer button is tapped, directAnswer chooses between
 * requestVideoUpgrade and the fallbackSession balance check.
 */
class VideoCallController(
    private val context: Context,
    @JvmField val rootView: View,
    var callType: Int,
    private val callSession: CallSession? = null,
    private val switchListener: AVSwitchListener? = null,
    private val fallbackSession: ServerCallController? = null,
    private val directAnswer: Boolean = false
) : View.OnClickListener {

    /**
     * Only showOutgoingCall and showIncomingCall set this. onClick reads it to pick the hang-up
     * path and to decide whether analytics events are reported.
     */
    private var callState: CallStateEnum? = null
    @JvmField var peerAccount: String? = null
    /**
     * This becomes true when callSession.startCall or acceptCall succeeds. Together with
     * waitingForAnswer it decides whether the switch-camera box gets checked.
     */
    private var connected = false
    /**
     * showOutgoingCall and requestVideoUpgrade set this. showConnectedState clears it after the
     * camera-box check, so that check runs once for each wait.
     */
    private var waitingForAnswer = false
    /**
     * These guards exist because showOutgoingCall, showIncomingCall and showConnectedState each
     * call the bind methods, and listeners must be attached only once.
     */
    private var smallPreviewTouchBound = false
    private var clickListenersBound = false
    /**
     * Both renderers are created once and then moved between containers, which is why
     * showLargeRender and showSmallPreview detach them from any earlier parent first.
     */
    val smallRenderer = AVChatSurfaceViewRenderer(context)
    val largeRenderer = AVChatSurfaceViewRenderer(context)
    /**
     * onPeerVideoClosed and onCallAccepted read this to decide whether the notice text or the
     * small-preview cover is affected. This class never changes it.
     */
    var isLocalInSmall: Boolean = true
    /**
     * While this is true, ivSwitchAudio clicks return at once. showConnectedState clears it.
     */
    private var audioSwitchLocked = false
    var peerVideoReady = false
    /**
     * largeAccount and smallAccount record which account each renderer shows. showLargeRender and
     * showSmallPreview write them.
     */
    var largeAccount: String? = null
    var smallAccount: String? = null
    /**
     * Nothing is created until the first tvVideoPay tap. The result of invoke() is cast to
     * PayPanel, so it must return one.
     */
    val payManager = lazy { VideoPayInitializer(this).invoke() as PayPanel }
    /** 视频是否已发布到对端 */
    var videoPublished = false

    // ── Small preview drag ──────────────────────────────────────────
    var downRawX = 0
    var downRawY = 0
    private var downTranslationX = 0
    private var downTranslationY = 0
    /**
     * This holds the parent's drawing rect captured at ACTION_DOWN. Clamping is skipped when it is
     * null or empty.
     */
    var smallPreviewRect: Rect? = null
    var touchOffsetX = 0
    var touchOffsetY = 0

    @SuppressLint("ClickableViewAccessibility")
    private val smallPreviewTouchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX.toInt()
                    downRawY = event.rawY.toInt()
                    downTranslationX = v.translationX.toInt()
                    downTranslationY = v.translationY.toInt()
                    // Area inside which the preview may be dragged
                    val bounds = Rect()
                    (v.parent as? View)?.getDrawingRect(bounds)
                    smallPreviewRect = bounds
                }
                MotionEvent.ACTION_MOVE -> {
                    // For example, with a down at rawX 300 and translationX 0, a move to rawX 340
                    // gives x = 0 + 340 - 300 = 40.
                    var x = downTranslationX + event.rawX.toInt() - downRawX
                    var y = downTranslationY + event.rawY.toInt() - downRawY
                    val bounds = smallPreviewRect
                    if (bounds != null && !bounds.isEmpty) {
                        // The allowed translation runs from bounds.left - v.left to bounds.right -
                        // v.right. For a parent rect 0..1080 and a view spanning 800..1000 that
                        // range is -800..80, so an x of 120 becomes 80 and the right edge stays at
                        // 1080.
                        x = maxOf(bounds.left - v.left, minOf(x, bounds.right - v.right))
                        y = maxOf(bounds.top - v.top, minOf(y, bounds.bottom - v.bottom))
                    }
                    v.translationX = x.toFloat()
                    v.translationY = y.toFloat()
                }
            }
            return true
        }
    }

    /**
     * peerAccount is set first because showUserInfo dereferences it with !!. The method then shows
     * the ringing UI and starts the call through each session that is present; any failure
     * finishes the Activity.
     */
    fun showOutgoingCall(account: String) {
        peerAccount = account
        callState = CallStateEnum.OUTGOING_VIDEO_CALLING
        bindSmallPreviewTouch()
        bindClickListeners()
        showUserInfo(false)
        setNoticeText(R.string.avchat_wait_recieve)
        waitingForAnswer = true
        if (connected && AVChatCameraCapturer.hasMultipleCameras()) {
            val cbSwitchCamera = rootView.findViewById<CheckBox>(ViewIds.cbSwitchCamera)
            cbSwitchCamera.setChecked(true)
        }
        // While ringing, hang-up is the only visible control.
        rootView.findViewById<CheckBox>(ViewIds.cbVideoMute).setVisibility(View.GONE)
        rootView.findViewById<ImageView>(ViewIds.ivVideoHangup).setVisibility(View.VISIBLE)
        rootView.findViewById<ImageView>(ViewIds.ivVideoAnswer).setVisibility(View.GONE)
        rootView.findViewById<CheckBox>(ViewIds.cbVideoSpeaker).setVisibility(View.GONE)
        rootView.findViewById<CheckBox>(ViewIds.cbSwitchCamera).setVisibility(View.GONE)
        if (callSession != null) {
            callSession.startCall(account, AVChatType.VIDEO, object : AVChatControllerCallback<AVChatData> {
                override fun onSuccess(result: AVChatData?) {
                    // The stored chatData is what the switch-to-audio click reads with !!, so that
                    // click throws if this callback never succeeded.
                    callSession.chatData = result as AVChatData?
                    AVChatKit.getAccount()?.let { showLargeRender(it) }
                    connected = true
                }

                override fun onFailed(errorCode: Int, errorMsg: String) {
                    finishCall()
                }
            })
        }
        // The fallback path shows the same local render on success, but it does not set connected.
        fallbackSession?.startIncomingCall(account, AVChatType.VIDEO, object : AVChatControllerCallback<Void> {
            override fun onSuccess(result: Void?) {
                AVChatKit.getAccount()?.let { showLargeRender(it) }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                finishCall()
            }
        })
    }

    /**
     * The account is compared with the signed-in account to choose between the local and the
     * remote render. The renderer is removed from its old parent because a View can have only one
     * parent, and addView would throw otherwise. Passing false to setZOrderMediaOverlay keeps this
     * surface below the small preview.
     */
    fun showLargeRender(account: String) {
        largeAccount = account
        if (AVChatKit.getAccount() == account) {
            AVChatManager.getInstance().setupLocalVideoRender(largeRenderer, false, 2)
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(account, largeRenderer, false, 2)
        }
        if (largeRenderer.parent != null) {
            (largeRenderer.parent as ViewGroup).removeView(largeRenderer)
        }
        rootView.findViewById<LinearLayout>(ViewIds.llLargePreview).addView(largeRenderer)
        largeRenderer.setZOrderMediaOverlay(false)
        rootView.findViewById<LinearLayout>(ViewIds.llLargePreview).setVisibility(View.VISIBLE)
    }

    fun bindSmallPreviewTouch() {
        if (smallPreviewTouchBound) return
        rootView.findViewById<LinearLayout>(ViewIds.llSmallPreview).setOnTouchListener(smallPreviewTouchListener)
        smallPreviewTouchBound = true
    }

    /**
     * onClick matches against R.id constants, so each view looked up through ViewIds must carry
     * the matching R.id for its click to be handled.
     */
    fun bindClickListeners() {
        if (clickListenersBound) return
        rootView.findViewById<ImageView>(ViewIds.ivSwitchAudio).setOnClickListener(this)
        rootView.findViewById<CheckBox>(ViewIds.cbSwitchCamera).setOnClickListener(this)
        rootView.findViewById<CheckBox>(ViewIds.cbVideoMute).setOnClickListener(this)
        rootView.findViewById<ImageView>(ViewIds.ivVideoAnswer).setOnClickListener(this)
        rootView.findViewById<ImageView>(ViewIds.ivVideoHangup).setOnClickListener(this)
        rootView.findViewById<CheckBox>(ViewIds.cbVideoSpeaker).setOnClickListener(this)
        rootView.findViewById<TextView>(ViewIds.tvVideoPay).setOnClickListener(this)
        rootView.findViewById<ImageView>(ViewIds.ivVideoBack).setOnClickListener(this)
        clickListenersBound = true
    }

    /**
     * This shows both hang-up and answer. Instead of starting anything, fallbackSession only
     * receives the account, the direction and the call type; the actual answer happens in onClick
     * for ivVideoAnswer.
     */
    fun showIncomingCall(account: String) {
        peerAccount = account
        callState = CallStateEnum.INCOMING_VIDEO_CALLING
        bindSmallPreviewTouch()
        bindClickListeners()
        showUserInfo(true)
        setNoticeText(R.string.avchat_video_call_request)
        rootView.findViewById<CheckBox>(ViewIds.cbVideoMute).setVisibility(View.GONE)
        rootView.findViewById<ImageView>(ViewIds.ivVideoHangup).setVisibility(View.VISIBLE)
        rootView.findViewById<ImageView>(ViewIds.ivVideoAnswer).setVisibility(View.VISIBLE)
        rootView.findViewById<CheckBox>(ViewIds.cbVideoSpeaker).setVisibility(View.GONE)
        rootView.findViewById<CheckBox>(ViewIds.cbSwitchCamera).setVisibility(View.GONE)
        fallbackSession?.let {
            it.account = account
            it.isOutgoing = false
            it.avChatType = AVChatType.VIDEO
        }
    }

    /**
     * When the local feed is in the small view the peer fills the large view, so a text notice
     * appears. Otherwise the peer is in the small preview and its cover is shown instead.
     */
    fun onPeerVideoClosed() {
        peerVideoReady = true
        if (isLocalInSmall) {
            showVideoNotice(VIDEO_NOTICE_PEER_CLOSED)
        } else {
            rootView.findViewById<ImageView>(ViewIds.ivSmallPreviewCover).setVisibility(View.VISIBLE)
        }
    }

    /**
     * The base is taken from callSession.callStartTime when a session exists, so elapsed time
     * counts from that start. It falls back to the current elapsedRealtime. Each tick copies the
     * displayed text to the floating window label.
     */
    fun startVideoTimer() {
        rootView.findViewById<MyChronometer>(ViewIds.vVideoTimer).setVisibility(View.VISIBLE)
        rootView.findViewById<MyChronometer>(ViewIds.vVideoTimer).setBase(callSession?.callStartTime ?: SystemClock.elapsedRealtime())
        rootView.findViewById<MyChronometer>(ViewIds.vVideoTimer).start()
        rootView.findViewById<MyChronometer>(ViewIds.vVideoTimer).setOnChronometerTickListener { chronometer ->
            val time = chronometer.getText().toString()
            CallFloatHelper.floatText?.text = time
        }
    }

    fun showConnectedState() {
        bindSmallPreviewTouch()
        bindClickListeners()
        audioSwitchLocked = false
        // The switch-camera box is checked only once, right after an outgoing or answering wait
        // ends.
        if (waitingForAnswer) {
            if (connected && AVChatCameraCapturer.hasMultipleCameras()) {
                val cbSwitchCamera = rootView.findViewById<CheckBox>(ViewIds.cbSwitchCamera)
                cbSwitchCamera.setChecked(true)
            }
            waitingForAnswer = false
        }
        startVideoTimer()
        rootView.findViewById<CheckBox>(ViewIds.cbVideoMute).setVisibility(View.VISIBLE)
        rootView.findViewById<ImageView>(ViewIds.ivVideoHangup).setVisibility(View.VISIBLE)
        rootView.findViewById<ImageView>(ViewIds.ivVideoAnswer).setVisibility(View.GONE)
        rootView.findViewById<CheckBox>(ViewIds.cbVideoSpeaker).setVisibility(View.VISIBLE)
        rootView.findViewById<CheckBox>(ViewIds.cbSwitchCamera).setVisibility(View.VISIBLE)
        showCallControls()
    }

    /**
     * Each button acts on whichever sessions are non-null; when both exist, both are asked.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.cbSwitchCamera -> {
                if (callSession != null) {
                    // With a callSession, a null cameraCapturer throws here, whereas the fallback
                    // path uses a safe call.
                    callSession.cameraCapturer!!.switchCamera()
                }
                fallbackSession?.cameraCapturer?.switchCamera()
            }
            R.id.cbVideoMute -> {
                if (callSession != null) {
                    if (!AVChatManager.getInstance().isLocalAudioMuted()) {
                        AVChatManager.getInstance().muteLocalAudio(true)
                    } else {
                        AVChatManager.getInstance().muteLocalAudio(false)
                    }
                }
            }
            R.id.ivSwitchAudio -> {
                // Taps are ignored while the audio switch is locked.
                if (audioSwitchLocked) return
                if (callSession != null) {
                    val callback = VideoSwitchAudioCallback(switchListener)
                    // Control command 8: switch the call from video to audio
                    AVChatManager.getInstance().sendControlCommand(callSession.chatData!!.getChatId(), 8.toByte(), callback)
                }
            }
            R.id.ivVideoAnswer -> {
                // The answer button is disabled so that repeated taps do not start another balance
                // check or accept.
                rootView.findViewById<ImageView>(ViewIds.ivVideoAnswer).setEnabled(false)
                callSession?.checkReceiveBalance(AVChatType.VIDEO, ToggleCallback(this))
                if (directAnswer) {
                    requestVideoUpgrade(callType)
                } else {
                    fallbackSession?.checkReceiveBalance(context, AVChatType.VIDEO, ToggleCallbackAlt(this))
                }
                // The answer event is reported only for incoming calls whose callSession is not
                // yet established. Without a callSession, null == false is false, so no event is
                // sent.
                if (callState == CallStateEnum.INCOMING_VIDEO_CALLING && callSession?.established?.get() == false) {
                    val event = EventTracker("call_answer")
                    event.addParam("calltype", "VIDEO")
                    event.report()
                }
            }
            R.id.ivVideoBack -> {
                // The task is moved to the background instead of being finished, and the
                // floating-window icon is set to the video variant.
                if (context is Activity) {
                    (context as Activity).moveTaskToBack(true)
                    CallFloatHelper.iconRes = R.mipmap.bg_call_float_video
                    EventTracker("call_float_show").report()
                }
            }
            R.id.ivVideoHangup -> {
                // An outgoing call, or any established session, goes through hangUpCall and is
                // recorded as Success. What remains is an unanswered incoming call: it is hung up
                // with 2, its connect time is marked, it is recorded as Rejected, and the screen
                // closes.
                if (callState == CallStateEnum.OUTGOING_VIDEO_CALLING) {
                    hangUpCall()
                } else if (callSession?.established?.get() == true) {
                    hangUpCall()
                } else if (fallbackSession?.established?.get() == true) {
                    hangUpCall()
                } else {
                    callSession?.hangUp(2)
                    fallbackSession?.markConnectTime()
                    fallbackSession?.endCallAndReport(2, AVChatRecordState.Rejected, true)
                    finishCall()
                }
                // The condition matches the answer analytics above, so a hang-up event is reported
                // only when rejecting before callSession is established.
                if (callState == CallStateEnum.INCOMING_VIDEO_CALLING && callSession?.established?.get() == false) {
                    val event = EventTracker("call_hang_up")
                    event.addParam("calltype", "VIDEO")
                    event.report()
                }
            }
            R.id.tvVideoPay -> {
                payManager.value.startPayRequest()
            }
        }
    }

    /**
     * For the local account, the render is first reset with null and then bound to smallRenderer.
     * In the accepted flow the local stream had earlier been bound to largeRenderer by
     * showOutgoingCall.
     */
    fun showSmallPreview(account: String) {
        smallAccount = account
        rootView.findViewById<LinearLayout>(ViewIds.llSmallPreview).setVisibility(View.VISIBLE)
        if (AVChatKit.getAccount() == account) {
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 2)
            AVChatManager.getInstance().setupLocalVideoRender(smallRenderer, false, 2)
        } else {
            AVChatManager.getInstance().setupRemoteVideoRender(account, smallRenderer, false, 2)
        }
        val surfaceView = smallRenderer
        rootView.findViewById<ImageView>(ViewIds.ivSmallPreviewCover).setVisibility(View.GONE)
        if (surfaceView.parent != null) {
            (surfaceView.parent as ViewGroup).removeView(surfaceView)
        }
        rootView.findViewById<LinearLayout>(ViewIds.llSmallPreview).addView(surfaceView)
        // A media overlay puts this SurfaceView above the large one. bringToFront also raises the
        // container among its siblings.
        surfaceView.setZOrderMediaOverlay(true)
        rootView.findViewById<LinearLayout>(ViewIds.llSmallPreview).setVisibility(View.VISIBLE)
        rootView.findViewById<LinearLayout>(ViewIds.llSmallPreview).bringToFront()
    }

    /**
     * Both sessions are ended with the Success record state, then the Activity finishes.
     */
    fun hangUpCall() {
        callSession?.hangUp(2)
        callSession?.established?.get()
        fallbackSession?.endCall(2, AVChatRecordState.Success)
        finishCall()
    }

    /**
     * The connected controls and checkbox states are set first, then local video is enabled and
     * previewed. Only after that does the peer go to the large renderer and the caller's own
     * account to the small one.
     */
    fun onCallAccepted(largeAccount: String) {
        showConnectedState()
        val cbVideoMute = rootView.findViewById<CheckBox>(ViewIds.cbVideoMute)
        cbVideoMute.setChecked(AVChatManager.getInstance().isLocalAudioMuted())
        val cbSwitchCamera = rootView.findViewById<CheckBox>(ViewIds.cbSwitchCamera)
        cbSwitchCamera.setChecked(false)
        AVChatManager.getInstance().enableVideo()
        AVChatManager.getInstance().startVideoPreview()
        // If local video is muted it is unpublished, and videoPublished tracks that state.
        if (AVChatManager.getInstance().isLocalVideoMuted()) {
            AVChatManager.getInstance().unpublishVideo()
            videoPublished = false
            if (isLocalInSmall) {
                rootView.findViewById<ImageView>(ViewIds.ivSmallPreviewCover).setVisibility(View.GONE)
            } else {
                rootView.findViewById<TextView>(ViewIds.tvNotification).setVisibility(View.GONE)
            }
        }
        showLargeRender(largeAccount)
        val selfAccount = AVChatKit.getAccount()
        showSmallPreview(selfAccount)
    }

    /**
     * A type other than the three constants returns before the notice is made visible.
     */
    fun showVideoNotice(type: Int) {
        val tvNotification = rootView.findViewById<TextView>(ViewIds.tvNotification)
        when (type) {
            VIDEO_NOTICE_PEER_CLOSED -> tvNotification.setText(R.string.avchat_peer_close_camera)
            VIDEO_NOTICE_LOCAL_CLOSED -> tvNotification.setText(R.string.avchat_local_close_camera)
            VIDEO_NOTICE_WAITING_AUDIO -> tvNotification.setText(R.string.avchat_audio_to_video_wait)
            else -> return
        }
        rootView.findViewById<TextView>(ViewIds.tvNotification).setVisibility(View.VISIBLE)
    }

    /**
     * peerAccount must be set beforehand. The blurred background is applied only for incoming
     * calls with a known user, and the lambda it receives returns true until callSession is
     * established or when no callSession exists.
     */
    fun showUserInfo(isIncoming: Boolean) {
        val userInfo = UserRepository.getUser(peerAccount!!)
        if (isIncoming && userInfo != null) {
            val clVideoRoot = rootView.findViewById<View>(ViewIds.clVideoRoot)!!
            setBlurBackground(clVideoRoot, userInfo) {
                callSession?.established?.get() != true
            }
        }
        val clVideoUserInfo = rootView.findViewById<View>(ViewIds.clVideoUserInfo)!!
        setCallUserInfo(clVideoUserInfo, userInfo, peerAccount!!)
    }

    /**
     * Resource 0 clears the root background. The peer's user info is hidden, and the back and pay
     * buttons appear once connected.
     */
    fun showCallControls() {
        rootView.findViewById<TextView>(ViewIds.tvVideoNotice).setText("")
        rootView.findViewById<View>(ViewIds.clVideoRoot).setBackgroundResource(0)
        rootView.findViewById<View>(ViewIds.clVideoUserInfo).setVisibility(View.INVISIBLE)
        rootView.findViewById<ImageView>(ViewIds.ivVideoBack).setVisibility(View.VISIBLE)
        rootView.findViewById<TextView>(ViewIds.tvVideoPay).setVisibility(View.VISIBLE)
    }

    fun setNoticeText(resId: Int) {
        rootView.findViewById<TextView>(ViewIds.tvVideoNotice).setText(resId)
    }

    /**
     * This runs on answer when directAnswer is set. It records the call type and waits for
     * acceptance; the camera-box check in showConnectedState then runs once.
     */
    fun requestVideoUpgrade(videoType: Int) {
        setNoticeText(R.string.avchat_connecting)
        callType = videoType
        waitingForAnswer = true
        callSession?.acceptCall(AVChatType.VIDEO, object : AVChatControllerCallback<Void?> {
            override fun onSuccess(param: Void?) {
                connected = true
                showCallControls()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                finishCall()
            }
        })
        fallbackSession?.startOutgoingCall(peerAccount!!, AVChatType.VIDEO, object : AVChatControllerCallback<Void> {
            override fun onSuccess(param: Void?) {
                finishCall()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                finishCall()
            }
        })
    }

    /**
     * The cast throws if context is not an Activity.
     */
    fun finishCall() {
        (context as Activity).finish()
    }

    companion object {
        /**
         * These values select the notification text in showVideoNotice.
         */
        private const val VIDEO_NOTICE_PEER_CLOSED = 0
        private const val VIDEO_NOTICE_LOCAL_CLOSED = 1
        private const val VIDEO_NOTICE_WAITING_AUDIO = 2

        @JvmStatic
        fun bringCallActivityToFront(controller: VideoCallController) {
            val profile = AVChatProfile.getInstance()
            if (profile.isAVChatting() && CallFloatHelper.floatVisible) {
                CallFloatHelper.floatVisible = false
                if (controller.context != null && controller.context is Activity) {
                    val am = controller.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    am.moveTaskToFront((controller.context as Activity).taskId, 0)
                }
            }
        }
    }
}
