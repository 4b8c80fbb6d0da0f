/*
 * Wraps one NIM audio or video call: it starts or accepts the call, checks whether the user can
 * pay its rate, and tears it down when either side ends it. startCall and acceptCall turn on the
 * RTC engine, set up the camera capturer once, and pass the kit's results on through an
 * AVChatControllerCallback. A successful accept runs onCallEstablished, which stamps the start
 * time and, for outgoing calls, starts charging. hangUp (local end) and onHangUp (remote end)
 * share the callEnded flag so teardown runs once. Both go through onCallFinish to report the
 * duration and settle the charge, so established, isOutgoing and callStartTime must be set before
 * then.
 */
package app.avchat.callback

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.widget.Toast
import androidx.core.app.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.call.anchorStatUpload
import app.call.CallFloatHelper
import app.call.EntrySource
import app.account.repository.AccountRepository
import app.client.main.ui.report.CallReport
import analytics.EventTracker
import app.util2.checkCallCharge
import app.util2.checkCoinEnough
import app.util2.getCallRate
import app.util2.retryCallCharge
import org.json.JSONObject
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.lib_commons.model.UserProperties
import com.netease.nim.avchatkit.config.AVChatConfigs
import com.netease.nim.avchatkit.constant.CallStateEnum
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer
import com.netease.nim.avchatkit.module.AVChatControllerCallback
import com.netease.nim.base.common.dialog.DialogMaker
import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog
import com.netease.nimlib.sdk.avchat.AVChatCallback
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatData
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption
import com.netease.nimlib.sdk.avchat.model.AVChatParameters
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class CallSession(
    var context: Context,
    var chatData: AVChatData?,
) {
    /**
     * Set from elapsedRealtime in onCallEstablished; onCallFinish subtracts it to get the call
     * length in seconds.
     */
    var callStartTime: Long = 0
    /**
     * Set true by startCall and false by acceptCall; it picks the active or passive stat tag and
     * decides whether charging runs.
     */
    var isOutgoing = false
    val configs = AVChatConfigs(context)
    private val queue = LinkedList<Any>()
    /**
     * In this class it is set only when accept succeeds; hangUp, showEndToast, onHangUp and
     * onCallFinish read it to tell a connected call from one that never connected.
     */
    val established = AtomicBoolean(false)
    /** The call screen's part once the call connects (the kit's call-established event). */
    var onEstablished: (() -> Unit)? = null
    /**
     * Makes teardown run once: hangUp and onHangUp return early when it is set, and cleanupCall
     * skips all its work.
     */
    var callEnded = false
    /**
     * Created on first use by startCall or acceptCall, so a later call on the same session reuses
     * it.
     */
    var cameraCapturer: AVChatCameraCapturer? = null

    companion object {
        private const val TAG = "UserCallController"

        /**
         * Maps an exit code to a short toast, for example 9 to avchat_balance_not_enough; unlisted
         * codes show nothing, and the context is handed to Toast as is.
         */
        fun showCallErrorToast(context: Context?, code: Int) {
            when (code) {
                0, 2 -> Toast.makeText(context,
                    R.string.avchat_call_finish,
                    Toast.LENGTH_SHORT).show()
                6 -> Toast.makeText(context,
                    R.string.avchat_peer_busy,
                    Toast.LENGTH_SHORT).show()
                5 -> Toast.makeText(context,
                    R.string.avchat_call_reject,
                    Toast.LENGTH_SHORT).show()
                21 -> Toast.makeText(context,
                    R.string.avchat_local_call_busy,
                    Toast.LENGTH_SHORT).show()
                4, 8, 10 -> Toast.makeText(context,
                    R.string.avchat_net_error_then_quit,
                    Toast.LENGTH_SHORT).show()
                9 -> Toast.makeText(context,
                    R.string.avchat_balance_not_enough,
                    Toast.LENGTH_SHORT).show()
                12 -> Toast.makeText(context,
                    R.string.avchat_local_protocol_low_version,
                    Toast.LENGTH_SHORT).show()
                13 -> Toast.makeText(context,
                    R.string.avchat_peer_protocol_low_version,
                    Toast.LENGTH_SHORT).show()
                14 -> Toast.makeText(context,
                    R.string.avchat_invalid_channel_id,
                    Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Used when accepting fails; video is stopped only in VIDEO_CONNECTING, then hangUp(20)
         * runs the full teardown, recording TimeOut if the call never connected and sending
         * hangUp2 when chatData exists.
         */
        private fun releaseVideo(session: CallSession, cse: CallStateEnum) {
            if (cse == CallStateEnum.VIDEO_CONNECTING) {
                AVChatManager.getInstance().stopVideoPreview()
                AVChatManager.getInstance().disableVideo()
            }
            session.hangUp(20)
        }

        /**
         * Used when an outgoing call fails to start; unlike hangUp it signals nothing to the peer
         * and reports nothing. It releases video only for OUTGOING_VIDEO_CALLING or VIDEO,
         * disables RTC and marks the call ended.
         */
        private fun cleanupCall(session: CallSession, cse: CallStateEnum) {
            if (!session.callEnded) {
                if (cse == CallStateEnum.OUTGOING_VIDEO_CALLING || cse == CallStateEnum.VIDEO) {
                    AVChatManager.getInstance().stopVideoPreview()
                    AVChatManager.getInstance().disableVideo()
                }
                AVChatManager.getInstance().disableRtc()
                session.callEnded = true
                // stop play and release local resources
                AVChatSoundPlayer.instance().stop()
            }
        }

    }

    /**
     * Places an outgoing call: builds the push option, prepares the engine and camera, then calls
     * call2. chatData is filled only on success, so a hangUp before that has no chatId to send.
     */
    fun startCall(
        account: String?,
        type: AVChatType,
        callback: AVChatControllerCallback<AVChatData>,
    ) {
        isOutgoing = true
        // 单聊，拨打视频
        val notifyOption = AVChatNotifyOption()
        notifyOption.extendMessage = "extra_data"
        val info: UserProperties? = AccountRepository.getUserInfo2()
        var title = ""
        // The current account's nickname, or empty when there is no user info, becomes pushTitle
        // in the push payload.
        title = info?.nickName ?: ""
        // 添加透传 push
        notifyOption.apnsPayload = JSONObject(mapOf("pushTitle" to title)).toString()
        notifyOption.apnsContent = if (type == AVChatType.VIDEO) {
            context.getString(R.string.avchat_receive_video)
        } else {
            context.getString(R.string.avchat_receive_audio)
        }
        // 初始化音视频模块
        // 1、打开引擎
        AVChatManager.getInstance().enableRtc()
        // 2、打开音视频模块
        if (cameraCapturer == null) {
            // The capturer is created once, while configs parameters below are applied on every
            // startCall.
            cameraCapturer = AVChatVideoCapturerFactory.createCameraPolicyCapturer(true)
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer)
        }
        AVChatManager.getInstance().setParameters(configs.avChatParameters)
        // Audio calls skip enabling video and preview, which is why cleanup touches video state
        // only for video calls.
        if (type == AVChatType.VIDEO) {
            AVChatManager.getInstance().enableVideo()
            AVChatManager.getInstance().startVideoPreview()
        }
        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true)
        // 3、发起呼叫
        AVChatManager.getInstance()
            .call2(account, type, notifyOption, object : AVChatCallback<AVChatData?> {
                // Stores the kit's call data so hangUp, charging and stats can later use its
                // chatId and account.
                override fun onSuccess(data: AVChatData?) {
                    chatData = data
                    DialogMaker.dismissProgressDialog()
                    callback.onSuccess(data)
                }

                override fun onFailed(code: Int) {
                    AbsNimLog.d(TAG, "avChat call failed code->$code")
                    // The comparison keeps only the low 16 bits; 403 and 20000 fit unchanged, and
                    // any other code gets the generic failure toast.
                    when (code.toShort()) {
                        403.toShort() -> {
                            Toast.makeText(context, R.string.avchat_no_permission, Toast.LENGTH_SHORT).show()
                        }
                        20000.toShort() -> {
                            Toast.makeText(context, R.string.avchat_call_reject, Toast.LENGTH_SHORT).show()
                        }
                        else -> Toast.makeText(context, R.string.avchat_call_failed, Toast.LENGTH_SHORT)
                            .show()
                    }
                    // The state follows the call type, so cleanupCall releases video only for
                    // video calls.
                    cleanupCall(this@CallSession,
                        if (type == AVChatType.VIDEO) CallStateEnum.VIDEO else CallStateEnum.AUDIO)
                    callback.onFailed(code, "")
                }

                override fun onException(exception: Throwable) {
                    AbsNimLog.d(TAG, "avChat call onException->$exception")
                    cleanupCall(this@CallSession,
                        if (type == AVChatType.VIDEO) CallStateEnum.VIDEO else CallStateEnum.AUDIO)
                    // Exceptions reach the caller as code -1 with the exception text as the
                    // message.
                    callback.onFailed(-1, exception.toString())
                }
            })
    }

    /**
     * Answers the incoming call held in chatData; chatData must be non-null, or the !! throws
     * before the callback is reached.
     */
    fun acceptCall(type: AVChatType, callback: AVChatControllerCallback<Void?>) {
        isOutgoing = false
        // 同意接听
        AVChatManager.getInstance().enableRtc()
        if (cameraCapturer == null) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraPolicyCapturer(true)
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer)
            // Unlike startCall, the configs parameters are applied only when the capturer is first
            // created.
            AVChatManager.getInstance().setParameters(configs.avChatParameters)
        }
        if (type == AVChatType.VIDEO) {
            AVChatManager.getInstance().enableVideo()
            AVChatManager.getInstance().startVideoPreview()
        }

        AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true)
        AVChatManager.getInstance()
            .accept2(chatData!!.chatId, object : AVChatCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    EventTracker("wake_answer").report()
                    AbsNimLog.i(TAG, "accept success")
                    // Set before onCallEstablished so a hang-up that follows counts as a connected
                    // call and reports Suc.
                    established.set(true)
                    onCallEstablished()
                    callback.onSuccess(aVoid)
                }

                override fun onFailed(code: Int) {
                    // -1 shows the init-failed text; any other code shows the connect-failed text.
                    if (code == -1) {
                        val tip = context.getString(R.string.avchat_init_failed)
                        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
                    } else {
                        val tip = context.getString(R.string.avchat_connect_fail)
                        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show()
                    }
                    AbsNimLog.e(TAG, "accept onFailed->$code")
                    releaseVideo(this@CallSession,
                        if (type == AVChatType.VIDEO) CallStateEnum.VIDEO_CONNECTING else CallStateEnum.AUDIO)
                    callback.onFailed(code, "")
                }

                override fun onException(exception: Throwable) {
                    AbsNimLog.d(TAG, "accept exception->$exception")
                    releaseVideo(this@CallSession,
                        if (type == AVChatType.VIDEO) CallStateEnum.VIDEO_CONNECTING else CallStateEnum.AUDIO)
                    callback.onFailed(-1, exception.toString())
                }
            })
        // Ringing stops as soon as accept2 is sent, without waiting for its result.
        AVChatSoundPlayer.instance().stop()
    }

    /**
     * Returns the per-call rate, or -1 when the call cannot go ahead. getCallRate gets 10 s; on
     * timeout rate is null and callbackRate is -1. When the rate is missing or not enough,
     * checkCoinEnough decides. If it passes, callbackRate is still returned, so after a timeout
     * the result is -1 anyway and checkReceiveBalance treats it as failure.
     */
    suspend fun checkCallRate(
        activity: ComponentActivity,
        type: AVChatType,
    ): Int {
        val rate = withTimeoutOrNull(10000L) {
            getCallRate(type)
        }
        val callbackRate = rate?.rate ?: -1
        if (rate == null || !rate.enough) {
            // Set before the coin check and not reset here, whatever the check returns.
            CallFloatHelper.floatVisible = true
            val source = if (type == AVChatType.VIDEO) EntrySource.VideoCall else EntrySource.AudioCall

            if (!checkCoinEnough(activity, source, callbackRate)) {
                return -1
            }
        }
        return callbackRate
    }

    fun checkReceiveBalance(type: AVChatType, callback: AVChatControllerCallback<Int>) {
        // context must be a ComponentActivity or the cast throws; the work runs in its
        // lifecycleScope, so if the activity is destroyed first the callback is never called.
        val activity = context as ComponentActivity
        activity.lifecycleScope.launch {
            val rate = checkCallRate(activity, type)
            if (rate >= 0) {
                callback.onSuccess(rate)
            } else {
                callback.onFailed(-1, "")
            }
        }
    }

    /**
     * Local teardown, skipped once the call has ended. It reports the hang-up event and the call
     * result. For codes 2, 19, 20 and 5 it also sends hangUp2 when chatData exists. It then
     * reports duration, disables RTC, marks the call ended and shows a toast. Example: hangUp(5)
     * before connecting reports Refuse, sends hangUp2 and shows avchat_call_reject.
     */
    fun hangUp(type: Int) {
        AbsNimLog.i(TAG, "UserCall hangUp, type: $type")
        if (callEnded) {
            return
        }
        val tracker = EventTracker("user_call_hangup")
        tracker.addParam("CONTENT", type.toString())
        tracker.report()
        if (established.get()) {
            chatData?.apply { CallReport.endCall(account, chatType.name, CallReport.CallStatus.Suc) }
        } else {
            // Only for calls that never connected: 5 gives Refuse, 20 gives TimeOut, anything else
            // HangUp.
            val status = when(type) {
                5 -> CallReport.CallStatus.Refuse
                20 -> CallReport.CallStatus.TimeOut
                else -> CallReport.CallStatus.HangUp
            }
            chatData?.apply { CallReport.endCall(account, chatType.name, status) }
        }
        // hangup
        if (type == 2 || type == 19
            || type == 20 || type == 5
        ) {
            // For other codes the peer is not signalled, but the local teardown below still runs.
            if (chatData != null) {
                if (!isOutgoing) {
                    EventTracker("wake_hangup_pos").report()
                }
                AVChatManager.getInstance().hangUp2(chatData!!.chatId, object : AVChatCallback<Void?> {
                    override fun onSuccess(aVoid: Void?) {}
                    override fun onFailed(code: Int) {
                        AbsNimLog.d(TAG, "hangup onFailed->$code")
                    }

                    override fun onException(exception: Throwable) {
                        AbsNimLog.d(TAG, "hangup onException->$exception")
                    }
                })
            }
        }
        // true marks a local end, so onCallFinish keeps the wake_active_time scene unchanged.
        onCallFinish(true)
        AVChatManager.getInstance().disableRtc()
        callEnded = true
        AVChatSoundPlayer.instance().stop()
        showEndToast(type)
    }

    /**
     * Code 2 before connecting shows nothing; after connecting, 2 shows avchat_call_finish.
     */
    private fun showEndToast(type: Int) {
        // 避免弹出多次toast
        if (type == 2 && !established.get()) {
            return
        }
        showCallErrorToast(context, type)
    }

    /**
     * Teardown for an end reported by the kit. The wake_hangup_neg check comes before the
     * callEnded guard, so it can report even after a local hangUp. Unlike hangUp it sends nothing
     * to the peer and calls no CallReport.endCall. It finishes the activity, so context must be an
     * Activity.
     */
    fun onHangUp(type: Int) {
        AbsNimLog.i(TAG, "UserCall onHangUp, exitCode: $type")
        if (type == 2 && !isOutgoing && established.get()) {
            EventTracker("wake_hangup_neg").report()
        }
        if (callEnded) {
            return
        }
        onCallFinish(false)
        // stop play and release local resources
        AVChatSoundPlayer.instance().stop()
        AVChatManager.getInstance().disableRtc()
        callEnded = true
        showEndToast(type)
        (context as Activity).finish()
    }

    /**
     * Runs on connect: stamps the start time, notifies the screen, uploads the stat as active or
     * passive, and for outgoing calls starts checkCallCharge in GlobalScope, which is not tied to
     * the activity.
     */
    fun onCallEstablished() {
        callStartTime = SystemClock.elapsedRealtime()
        onEstablished?.invoke()
        chatData?.let {
            anchorStatUpload(
                it.account,
                "v_chat",
                if (isOutgoing) "active" else "passive",
                it.timeTag
            )
        }
        if (!isOutgoing) {
            return
        }
        GlobalScope.launch {
            chatData?.run {
                checkCallCharge(chatId.toString(), account, "", chatType, 0)
            }
        }
    }

    /**
     * Does nothing for calls that never connected. duration is whole seconds; 95,400 ms elapsed
     * gives 95.
     */
    private fun onCallFinish(active: Boolean) {
        if (!established.get()) {
            return
        }
        val duration = ((SystemClock.elapsedRealtime() - callStartTime) / 1000).toInt()
        var scene = CallReport.getAttribute("video_call_action_way")
        if (!scene.isNullOrEmpty()) {
            // A remote end (active false) renames wake_active_time to neg_wake_time; any other
            // non-empty scene is reported as stored.
            if (scene == "wake_active_time" && !active) {
                scene = "neg_wake_time"
            }
            val tracker = EventTracker(scene)
            tracker.addParam("call_time", duration.toString())
            tracker.report()
        }
        // Only the caller's side settles the charge, passing the measured duration to
        // retryCallCharge.
        if (!isOutgoing) {
            return
        }
        GlobalScope.launch {
            chatData?.run {
                retryCallCharge(chatId.toString(), account, "", chatType, duration, 0)
            }
        }
    }
}
