package com.galbeto.ralmenix.thirdlib.nimsdk.activity

import android.view.View
import app.avchat.callback.CallSession
import app.call.activity.BaseCallActivity
import app.call.pay.CallAudioUI
import app.call.pay.VideoCallController
import app.ralmenix.ViewIds
import com.netease.nim.avchatkit.AVChatKit
import com.netease.nim.avchatkit.controll.AVChatSoundPlayer
import com.netease.nim.avchatkit.module.AVChatTimeoutObserver
import com.netease.nim.avchatkit.module.AVSwitchListener
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatData

/**
 * P2P call screen (NIM AVChat). Opened by startCall (outgoing, KEY_IS_INCOMING false) or by
 * IncomingCallObserver/StartCallRunnable (incoming, KEY_CALL_CONFIG holds the AVChatData). The
 * CallSession does the signalling; CallAudioUI and VideoCallController drive the views.
 */
class UserCallActivity : BaseCallActivity(), AVSwitchListener {

    companion object {
        /** Set false before an outgoing call starts; a screen coming back with it true closes. */
        @JvmField
        var needFinish = false

        /** Set false by StartCallRunnable before an incoming call screen starts. */
        @JvmField
        var isOutgoing = true
    }

    private lateinit var callSession: CallSession
    private lateinit var avChatAudioUI: CallAudioUI
    private lateinit var avChatVideoUI: VideoCallController

    override fun parseIntent() {
        super.parseIntent()
        isOutgoing = !isIncoming
        callSession = CallSession(this, intent.getSerializableExtra("KEY_CALL_CONFIG") as AVChatData?)
        avChatAudioUI = CallAudioUI(this, getRootView(), rate, callController = callSession, switchListener = this)
        avChatVideoUI = VideoCallController(this, getRootView(), rate, callSession = callSession, switchListener = this)
    }

    override fun updateCallViews() {
        super.updateCallViews()
        // finish() in parseIntent does not stop onCreate: without an account no call is shown.
        val account = account ?: return
        if (chatType == AVChatType.AUDIO) {
            if (isIncoming) {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING)
                avChatAudioUI.showIncomingCall(account)
            } else {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING)
                avChatAudioUI.showOutgoingCall(account)
            }
        } else {
            if (isIncoming) {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING)
                avChatVideoUI.showIncomingCall(account)
            } else {
                AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.CONNECTING)
                avChatVideoUI.showOutgoingCall(account)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (needFinish) {
            finish()
        }
    }

    override fun setCalling(calling: Boolean) {
        AVChatTimeoutObserver.getInstance().observeTimeoutNotification(callTimeoutObserver, calling, isIncoming)
    }

    /** No answer in time: the call ends with code 20; a missed incoming call is notified. */
    val callTimeoutObserver: Observer<Int> = Observer {
        callSession.hangUp(20)
        if (isIncoming) {
            showNoPickupNotification()
        }
        finish()
    }

    private fun showRoots(type: AVChatType) {
        chatType = type
        val audio = type == AVChatType.AUDIO
        findCachedView(ViewIds.clAudioRoot).visibility = if (audio) View.VISIBLE else View.GONE
        findCachedView(ViewIds.clVideoRoot).visibility = if (audio) View.GONE else View.VISIBLE
        findCachedView(ViewIds.clSurfaceRoot).visibility = if (audio) View.GONE else View.VISIBLE
    }

    /** This side's request to switch to video went out: the video screen waits for the peer. */
    override fun onAudioToVideo() {
        showRoots(AVChatType.VIDEO)
        avChatVideoUI.showVideoNotice(2)
    }

    /** This side agreed to the peer's switch: the call goes on as video. */
    override fun onReceiveAudioToVideoAgree() {
        showRoots(AVChatType.VIDEO)
        account?.let { avChatVideoUI.onCallAccepted(it) }
    }

    /** The call switched from video to audio. */
    override fun onVideoToAudio() {
        showRoots(AVChatType.AUDIO)
        avChatAudioUI.showConnectedUI()
    }
}
