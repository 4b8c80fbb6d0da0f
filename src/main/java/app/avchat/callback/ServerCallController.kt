/*
 * Manages the local side of a call that the server bills: it starts the camera preview, records
 * when the call connected, and on hangup tears down video, stops sounds and posts a call-record
 * message. startOutgoingCall or startIncomingCall must run first, because they store the account
 * that endCallAndReport later dereferences. endCall and endCallByResult both end in
 * endCallAndReport. endCall also bills the elapsed time through retryCallCharge, but only when
 * callStartTime is nonzero. This class only clears callStartTime and never sets it.
 */
package app.avchat.callback

import android.content.Context
import android.os.Handler
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer
import com.netease.nim.avchatkit.module.AVChatControllerCallback
import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory
import app.account.repository.AccountRepository
import app.call.CallFloatHelper
import app.call.EntrySource
import app.util2.checkCoinEnough
import app.util2.getCallRate
import app.util2.retryCallCharge
import app.util2.sendCallRecordMessage
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 服务器通话计费
 */

class ServerCallController(activity: FragmentActivity, private val userInfo: () -> UserInfo?, private val targetUid: String?, private val fakeCallEstablishAction: () -> Unit) {
  /**
   * Set by both start methods. The `!!` in endCallAndReport throws if no start method has run.
   */
  var account: String? = null

  var isOutgoing = false
  /**
   * Wall-clock milliseconds. Zero means there is nothing to charge, and endCall resets it to zero
   * so a second endCall does not bill again.
   */
  var callStartTime: Long = 0
  /**
   * Measured with elapsedRealtime, so changes to the wall clock don't affect the duration. While
   * it is zero, the reported duration is 0.
   */
  private var connectTime: Long = 0
  private var callback: AVChatControllerCallback<Void>? = null

  /**
   * Set only by startLocalVideo after its VIDEO check, so audio calls never set it.
   */
  val established = AtomicBoolean(false)

  private val handler = Handler()

  //是否关闭视频
  private var videoDisabled = false

  var avChatType = AVChatType.VIDEO

  var cameraCapturer: AVChatCameraCapturer? = null

  /**
   * Returns the rate, or -1 when the balance is short and checkCoinEnough returns false. A short
   * balance that checkCoinEnough accepts still returns the rate.
   */
  suspend fun checkCallRate(activity: FragmentActivity, avChatType: AVChatType): Int {
    val balanceInfo = getCallRate(avChatType)

    if (!balanceInfo.enough) {
      CallFloatHelper.floatVisible = true
      val source = if (avChatType == AVChatType.VIDEO) EntrySource.VideoCall else EntrySource.AudioCall
      val rst = checkCoinEnough(activity, source, balanceInfo.rate)
      if (!rst) {
        return -1
      }
    }

    return balanceInfo.rate
  }

  /// 请求余额查询
  fun checkReceiveBalance(context: Context, avChatType: AVChatType, callback: AVChatControllerCallback<Int>) {
    val activity = context as FragmentActivity
    // Runs in the activity's lifecycle scope, so the callback is never invoked once that scope is
    // cancelled.
    activity.lifecycleScope.launch {
      val rate = checkCallRate(activity, avChatType)
      if (rate >= 0) {
        callback.onSuccess(rate)
      } else {
        callback.onFailed(-1, "");
      }
    }
  }

  fun markConnectTime() {
    connectTime = SystemClock.elapsedRealtime()
  }

  fun startOutgoingCall(account: String, avChatType: AVChatType, callback: AVChatControllerCallback<Void>) {
    this.account = account
    this.callback = callback
    isOutgoing = true
    this.avChatType = avChatType
    startLocalVideo()
    // connectTime is stamped 500 ms later. The stored callback is signalled in endCall.
    handler.postDelayed({ markConnectTime() }, 500)
  }

  fun startIncomingCall(account: String, avChatType: AVChatType, callback: AVChatControllerCallback<Void>) {
    this.account = account
    isOutgoing = false
    this.avChatType = avChatType
    startLocalVideo()
    // The callback is not stored in this.callback. It only receives onSuccess from the delayed
    // runnable.
    handler.postDelayed(CallbackRunnable(callback), 500)
  }

  fun endCall(code: Int, state: AVChatRecordState) {
    if (callStartTime != 0L) {
      // Integer division truncates: a start 90,900 ms ago bills 90 seconds.
      val callTime = (System.currentTimeMillis() - callStartTime) / 1000
      callStartTime = 0

      // GlobalScope lets billing outlive the activity. Billing is skipped when userInfo() or
      // targetUid is null.
      GlobalScope.launch {
        userInfo()?.also { caller ->
          targetUid?.also { callee ->
            retryCallCharge(callee, caller.uid!!, AccountRepository.getUid(), AVChatType.VIDEO, callTime.toInt(), 1)
          }
        }
      }
    }

    callback?.onSuccess(null)
    endCallAndReport(code, state, true)
  }

  fun endCallAndReport(code: Int, state: AVChatRecordState, report: Boolean) {
    AbsNimLog.i(TAG, "ServerCall onCallEnd, type: $code")

    val application = RalmenixApplication.getInstance()
    if (report) {
      CallSession.showCallErrorToast(application, code)
    }

    //结束取消关闭视频
    if (!videoDisabled) {
      // The videoDisabled flag makes the video teardown run at most once per instance, even if
      // both end paths run.
      if (avChatType == AVChatType.VIDEO) {
        AVChatManager.getInstance().stopVideoPreview() // 关闭视频预览
        AVChatManager.getInstance().disableVideo() // 关闭本地视频模块
        AVChatManager.getInstance().disableRtc()
        videoDisabled = true
      }
    }

    AVChatSoundPlayer.instance().stop()

    // For example, connectTime 10,000 and now 75,400 give 65 seconds.
    val durationTime = if (connectTime == 0L) {
      0
    } else {
      (SystemClock.elapsedRealtime() - connectTime) / 1000
    }.toInt()
    sendCallRecordMessage(account!!, isOutgoing, avChatType, state, durationTime)
  }

  fun endCallByResult(code: Int, recvAck: Boolean) {
    // Restamping connectTime here means the reported duration is normally 0 seconds.
    markConnectTime()
    val state: AVChatRecordState
    val report: Boolean
    when (code) {
      // Code 2 without an ack is recorded as Canceled and shows no toast. Code 20 is recorded as
      // Missed. Every other code is recorded as Success.
      2 -> if (recvAck) {
        state = AVChatRecordState.Success
        report = true
      } else {
        state = AVChatRecordState.Canceled
        report = false
      }
      20 -> {
        state = AVChatRecordState.Missed
        report = true
      }
      else -> {
        state = AVChatRecordState.Success
        report = true
      }
    }
    endCallAndReport(code, state, report)
  }

  /**
   * Posted by startIncomingCall, so incoming callbacks fire on the handler's thread.
   */
  private class CallbackRunnable(private val callback: AVChatControllerCallback<Void>) : Runnable {
    override fun run() {
      callback.onSuccess(null)
    }
  }

  fun startLocalVideo() {
    if (avChatType != AVChatType.VIDEO) {
      return
    }
    AVChatManager.getInstance().enableRtc()
    // The capturer is created once and reused by later calls on this instance.
    if (cameraCapturer == null) {
      cameraCapturer = AVChatVideoCapturerFactory.createCameraPolicyCapturer(true)
      AVChatManager.getInstance().setupVideoCapturer(cameraCapturer)
    }
    AVChatManager.getInstance().enableVideo()
    AVChatManager.getInstance().startVideoPreview()
    // With a known target, the call is treated as established at once: the supplied action runs
    // and the ringing sound stops.
    if (targetUid != null) {
      fakeCallEstablishAction()
      AVChatSoundPlayer.instance().stop()
    }
    established.set(true)
  }
}

private const val TAG = "ServerCallController"
