package com.galbeto.ralmenix.thirdlib.nimsdk.activity

import android.os.Bundle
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
import com.netease.nimlib.sdk.avchat.AVChatManager
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent
import com.netease.nimlib.sdk.avchat.model.AVChatData
import eventbus.EventSubscriber

/**
 * P2P call screen (NIM AVChat). Opened by startCall (outgoing, KEY_IS_INCOMING false) or by
 * IncomingCallObserver/StartCallRunnable (incoming, KEY_CALL_CONFIG holds the AVChatData). The
 * CallSession does the signalling; CallAudioUI and VideoCallController drive the views.
 */
@EventSubscriber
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
        // Both views serve the call whichever type it starts as (it may switch).
        avChatAudioUI.account = account
        avChatVideoUI.peerAccount = account
        // Connected, on either side: the ring timeout stops and the connected screen shows.
        callSession.onEstablished = {
            setCalling(false)
            AVChatSoundPlayer.instance().stop()
            if (chatType == AVChatType.AUDIO) {
                avChatAudioUI.showConnectedUI()
            } else {
                account?.let { avChatVideoUI.onCallAccepted(it) }
            }
        }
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeCallEvents(true)
    }

    override fun onDestroy() {
        observeCallEvents(false)
        super.onDestroy()
    }

    private fun observeCallEvents(register: Boolean) {
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, register)
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, register)
        AVChatManager.getInstance().observeControlNotification(controlObserver, register)
    }

    /** The peer hung up this call: it ends as a hang-up (code 2). */
    private val hangUpObserver = Observer<AVChatCommonEvent> { event ->
        if (event.chatId == callSession.chatData?.chatId) {
            callSession.onHangUp(2)
        }
    }

    /** The callee's answer: an agreed call connects (onEstablished), a refused (5) or busy (6) one ends. */
    private val calleeAckObserver = Observer<AVChatCalleeAckEvent> { event ->
        if (event.chatId != callSession.chatData?.chatId) {
            return@Observer
        }
        when (event.event) {
            AVChatEventType.CALLEE_ACK_AGREE -> {
                callSession.established.set(true)
                callSession.onCallEstablished()
            }
            AVChatEventType.CALLEE_ACK_REJECT -> callSession.onHangUp(5)
            else -> callSession.onHangUp(6)
        }
    }

    /** The peer's switch commands: 5 asks to go to video, 6 agrees to this side's ask, 7 refuses it (back to audio), 8 goes to audio. */
    private val controlObserver = Observer<AVChatControlEvent> { event ->
        if (event.chatId != callSession.chatData?.chatId) {
            return@Observer
        }
        when (event.controlCommand.toInt()) {
            5 -> avChatAudioUI.incomingAudioToVideo()
            6 -> onReceiveAudioToVideoAgree()
            7, 8 -> onVideoToAudio()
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
