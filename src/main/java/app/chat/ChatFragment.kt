/*
 * Runs a one-to-one chat screen on the NIM messaging SDK, connecting a message list panel and an
 * input panel through a shared Container whose proxy is this fragment. initViews reads the session
 * from the fragment arguments, builds or reloads both panels, registers message, receipt and block
 * observers, and switches the input controls for official accounts. loadData then shows the call
 * rate and may start a say-hi flow or a send-wait countdown for non-VIP users. Outgoing messages
 * pass through sendMessage or resendMessage, optional translation, and sendMessageInternal, which
 * adds push data and a source tag before handing off to the shared sendMessage helper.
 * observeMessages(false) and the draft save run in onDestroy.
 */
package app.chat

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.account.repository.AccountRepository
import app.avchat.attachment.TranslateAttachment
import app.block.BlockActionCallback
import app.call.pay.ChatInputPanel
import app.call.pay.MediaSendProxy
import app.client.main.ui.report.CallReport
import app.chat.enums.AddFriendSource
import app.chat.enums.EntrySource
import app.chat.enums.ExtraKey
import app.ralmenix.ViewIds
import app.network.handler.TranslateHandler
import app.network.model.TranslateParams
import app.call.anchorStatUpload
import app.startup.BaseFragment
import app.util2.sendMessage
import app.util2.startCall
import app.log.Logger
import analytics.EventTracker
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.internal.activity.user.ShakeAnimComponent
import com.galbeto.ralmenix.internal.helper.MsgCountHelper
import com.galbeto.ralmenix.internal.repository.BlockRepository
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.lib_commons.component.CountDownComponent
import com.galbeto.ralmenix.lib_commons.model.BlockInfo
import com.galbeto.ralmenix.lib_commons.model.UserInfo
import com.galbeto.ralmenix.lib_commons.model.UserProperties
import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider
import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView
import com.netease.nim.uikit.business.session.module.Container
import com.netease.nim.uikit.business.session.module.ModuleProxy
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nim.uikit.impl.customization.DefaultP2PSessionCustomization
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.MessageReceipt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions
import java.util.Locale

class ChatFragment : BaseFragment(), ModuleProxy, View.OnClickListener {

    /**
     * Peer account id for this session, set from the "account" argument; later code force-unwraps
     * it, so initViews must have run with that argument present.
     */
    var targetAccount: String? = null
    var sessionType: SessionTypeEnum? = null
    private var sessionCustomization: SessionCustomization? = null
    /**
     * Entry point chosen by ordinal from the "from" argument; loadData compares it with
     * EntrySource.UserInfo.
     */
    private var sourceType: EntrySource? = null
    /**
     * Cached profile of the peer, loaded in initViews; it drives the locale, the official flag and
     * the call-rate text.
     */
    private var userInfo: UserInfo? = null

    /**
     * 控件
     */
    var inputPanel: ChatInputPanel? = null
    var messageListPanel: MessageListPanelEx? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_chat_message
    }

    /**
     * Creates the panels on the first call. On a later call it reuses the existing panel objects
     * and points them at a new Container, so repeated setups keep one RecyclerView adapter and one
     * input panel.
     */
    override fun initViews() {
        val arguments = arguments ?: return
        val intValue = arguments.getInt("from")
        // A missing "from" key reads as 0, so the first EntrySource constant is used; an index
        // outside the enum's range throws.
        sourceType = EntrySource.values()[intValue]
        targetAccount = arguments.getString("account")
        sessionType = arguments.getSerializable("type") as SessionTypeEnum?
        val anchor = arguments.getSerializable("anchor") as IMMessage?
        val customization = arguments.getSerializable("customization") as SessionCustomization?
        sessionCustomization = customization ?: DefaultP2PSessionCustomization()
        // The Container carries account, session type and this fragment as its proxy argument, and
        // both panels share it.
        val container = Container(activity, targetAccount, sessionType, this, false)
        if (messageListPanel == null) {
            messageListPanel = MessageListPanelEx(
                container,
                requireView().findViewById<RecyclerView>(ViewIds.messageListView), anchor, false, false
            )
        } else {
            // Reload keeps the existing list panel but rebinds it to the new container and anchor
            // message.
            messageListPanel!!.reload(container, anchor)
        }
        // The first-load callback is set again on both paths so the current container's callback
        // is the one in place.
        messageListPanel!!.setFirstLoadCallBack(MessageLoadCallback())
        if (inputPanel == null) {
            inputPanel = ChatInputPanel(container, rootView!!)
            inputPanel!!.sessionCustomization = sessionCustomization
            sessionCustomization?.let { custom ->
                inputPanel!!.rootView.findViewById<EmoticonPickerView>(ViewIds.layoutEmoji)
                    .setWithSticker(custom.withSticker)
            }
        } else {
            inputPanel!!.container = container
            // On reuse the media sender is rebuilt too, so media goes out on the new container and
            // not on the one from the earlier setup.
            inputPanel!!.mediaSendProxy = MediaSendProxy(container)
            inputPanel!!.sessionCustomization = sessionCustomization
            sessionCustomization?.let { custom ->
                inputPanel!!.rootView.findViewById<EmoticonPickerView>(ViewIds.layoutEmoji)
                    .setWithSticker(custom.withSticker)
            }
        }
        // Registers the observers; this must be matched by observeMessages(false) in onDestroy.
        observeMessages(true)
        sessionCustomization?.apply {
            messageListPanel!!.setChattingBackground(backgroundUri, backgroundColor)
        }
        userInfo = UserRepository.getUser(targetAccount!!)

        // The locale is only set when the peer reports a system language. Otherwise it stays null
        // and getLocaleTag returns an empty target.
        if (!userInfo?.sysLanguage.isNullOrEmpty()) {
            val info = userInfo as UserProperties?
            locale = Locale.forLanguageTag(info?.sysLanguage!!)
        }
        Logger.d(
            TAG,
            "targetLocale: ${userInfo?.sysLanguage}, targetLanguage: ${getLocaleTag()}"
        )
        // Uses the profile flag when a cached user exists. Without one it falls back to a
        // substring check on the account id.
        officialUser = userInfo?.isOfficialUser ?: targetAccount!!.contains("99999999")
        inputPanel!!.officialUser = officialUser
        val rootView = inputPanel!!.rootView
        // Official accounts get no input controls and no call button. In both branches
        // buttonTextMessage stays hidden, so the text/audio toggle starts in text mode.
        if (officialUser) {
            rootView.findViewById<View>(ViewIds.inputDivider).visibility = View.GONE
            rootView.findViewById<ImageView>(ViewIds.buttonTextMessage).visibility = View.GONE
            rootView.findViewById<ImageView>(ViewIds.buttonAudioMessage).visibility = View.GONE
            rootView.findViewById<ImageView>(ViewIds.buttonSendMessage).visibility = View.GONE
            rootView.findViewById<EditText>(ViewIds.editTextMessage).visibility = View.GONE
            rootView.findViewById<ImageView>(ViewIds.buttonCamera).visibility = View.GONE
            rootView.findViewById<ImageView>(ViewIds.buttonEmoji).visibility = View.GONE
            rootView.findViewById<ImageView>(ViewIds.buttonCall).visibility = View.GONE
        } else {
            rootView.findViewById<View>(ViewIds.inputDivider).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(ViewIds.buttonTextMessage).visibility = View.GONE
            rootView.findViewById<ImageView>(ViewIds.buttonAudioMessage).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(ViewIds.buttonSendMessage).visibility = View.VISIBLE
            rootView.findViewById<EditText>(ViewIds.editTextMessage).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(ViewIds.buttonCamera).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(ViewIds.buttonEmoji).visibility = View.VISIBLE
            rootView.findViewById<ImageView>(ViewIds.buttonCall).visibility = View.VISIBLE
        }
        if (officialUser) {
            requireView().findViewById<RelativeLayout>(ViewIds.btnCall).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.btnCall).visibility = View.VISIBLE
        }

    }

    override fun releaseViews() {
    }

    override fun initData() {

    }

    override fun initListeners() {
        // Only the call button routes clicks to onClick; every other control is handled by the
        // panels.
        requireView().findViewById<RelativeLayout>(ViewIds.btnCall).setOnClickListener(this)
    }

    /**
     * Reads officialUser and userInfo, which initViews sets, so it relies on initViews having run
     * first.
     */
    override fun loadData() {
        userInfo?.apply {
            val value = validRate.toString()
            requireView().findViewById<TextView>(ViewIds.tvCallRate).text = getString(
                R.string.chat_call_rate, value
            )
        }
        // The say-hi flow runs only when the chat was opened from a user profile and the current
        // user is not VIP.
        if (sourceType == EntrySource.UserInfo && !AccountRepository.isVip()) {
            lifecycleScope.launch {
                handleWithSayHi()
            }
        }
        lifecycle.addObserver(ShakeAnimComponent(requireView().findViewById<ImageView>(ViewIds.ivVideo)))
        lifecycle.addObserver(MsgCountHelper)
        // Non-VIP users sending to a non-official peer have a minimum gap between recorded sends.
        // For example, if intervalSeconds were 60 and the last record was 20 s ago, duration is
        // 20000, needWait is 60000 - 20000 = 40000 ms, and a 40 s countdown is shown. With no
        // record, or once the gap has passed, needWait stays -1 and the free-chat info is loaded
        // instead.
        if (!AccountRepository.isVip()&&!officialUser) {
            targetAccount?.let { to ->
                var needWait = -1L
                val lastRecordTimes = MsgCountHelper.lastRecordTimes[to]
                if (lastRecordTimes != null) {
                    val duration = System.currentTimeMillis() - lastRecordTimes
                    if (duration <= MsgCountHelper.intervalSeconds * 1000L) {
                        needWait = MsgCountHelper.intervalSeconds * 1000 - duration
                    }
                }
                if (needWait > 0) {
                    // While recordPending is true, sendMessageInternal marks non-VIP sends as
                    // needing free-chat info.
                    MsgCountHelper.recordPending = true
                    showCountdown(needWait)
                } else {
                    lifecycleScope.launch {
                        initFreeChatInfo(to)
                    }
                }
            }
        }
    }

    /**
     * Converts milliseconds to whole seconds by integer division, so 40999 ms shows 40 s. The
     * component observes the lifecycle and calls onCountDownEnd when it finishes.
     */
    fun showCountdown(needWait: Long) {
        val countdownGroup = requireView().findViewById<Group>(ViewIds.countdownGroup)
        countdownGroup.visibility = View.VISIBLE
        lifecycle.addObserver(
            CountDownComponent(
                requireView().findViewById<TextView>(ViewIds.tvCountDown),
                "",
                needWait / 1000,
                { onCountDownEnd() },
                true
            )
        )
    }

    override fun isLongClickEnabled(): Boolean {
        return false
    }

    /**
     * Ends the wait window started in loadData by clearing the pending flag and hiding the
     * countdown views.
     */
    private fun onCountDownEnd() {
        MsgCountHelper.recordPending = false
        requireView().findViewById<Group>(ViewIds.countdownGroup).visibility = View.GONE
    }

    /**
     * Registers or unregisters the receive and receipt observers with the SDK using the same flag.
     * Receipts are only observed when the UIKit options enable receipt handling. The contains
     * check stops repeated initViews calls from adding the block callback twice.
     */
    private fun observeMessages(enable: Boolean) {
        val service: MsgServiceObserve =
            NIMClient.getService(MsgServiceObserve::class.java)
        service.observeReceiveMessage(incomingMessageObserver, enable)
        val ops = NimUIKitImpl.getOptions()
        if (ops.shouldHandleReceipt) {
            service.observeMessageReceipt(receiptObserver, enable)
        }
        if (enable) {
            if (!BlockRepository.callbacks.contains(blockObserverField)) BlockRepository.callbacks.add(
                blockObserverField
            )
        } else {
            BlockRepository.callbacks.remove(blockObserverField)
        }
    }

    /**
     * Hands new messages to the list and sends a read receipt. It then reports receipt of the
     * first message only when that message carries a remote extension, taking the "way" value from
     * it or an empty string.
     */
    private var incomingMessageObserver: Observer<List<IMMessage>> =
        Observer<List<IMMessage>> { messages ->
            AbsNimLog.i(TAG, "Message incoming" + messages.size + "message:" + messages[0].content)
            if (messages.isEmpty().not()) {
                messageListPanel!!.onIncomingMessage(messages)
                messageListPanel!!.sendReceipt()
            }
            if (messages.isEmpty().not()) {
                var message = messages.first()
                val currentAccount = message.fromAccount
                var way = ""
                message.remoteExtension?.let { extra ->
                    way = extra[ExtraKey.KeyWay.key] as? String ?: ""
                    run {
                        CallReport.reportMessageReceived(
                            currentAccount,
                            AccountRepository.getUid(),
                            message.msgType.name,
                            way,
                            message.uuid,
                            message.time
                        )
                    }
                }
            }
        }
    /**
     * Called when the peer reads messages; the list panel refreshes its read-state display.
     */
    private val receiptObserver: Observer<List<MessageReceipt>> =
        Observer<List<MessageReceipt>> {
            AbsNimLog.i(TAG, "Message Readed" + it[0].sessionId)
            messageListPanel!!.receiveReceipt()
        }

    /**
     * Decided in initViews and copied to the input panel. It hides input controls, the call button
     * and the non-VIP countdown.
     */
    private var officialUser = false

    /**
     * Closes the chat when a block list update contains the current peer. It resets the input
     * panel first so pending input state is discarded before the activity finishes.
     */
    inner class BlockObserver : BlockActionCallback {
        override fun onBlockAdded(data: List<BlockInfo>, added: Boolean, errorString: String) {
            val exists = data.find { info -> info.uid == targetAccount }
            if (exists != null) {
                val activity: Activity? = this@ChatFragment.activity
                activity?.apply {
                    inputPanel!!.reset(true)
                    finish()
                }
            }
        }

        /**
         * Unblocking needs no action here because the screen is already closed once a block is
         * added.
         */
        override fun onBlockRemoved(data: List<BlockInfo>, removed: Boolean, errorString: String) {
        }

    }

    private var blockObserverField = BlockObserver()

    override fun onItemFooterClick(message: IMMessage) {

    }

    /**
     * The list panel calls this through the proxy to hide the keyboard or extras when the list is
     * touched.
     */
    override fun shouldCollapseInputPanel() {
        inputPanel!!.collapse(false)
    }

    /**
     * Keeps the newest message visible when the keyboard or an input extra opens.
     */
    override fun onInputPanelExpand() {
        messageListPanel!!.scrollToBottom()
    }

    /**
     * Restores a saved draft: the stored draft message is deleted from history and its text put
     * back into the editor with focus.
     */
    override fun onFindMessageDraft(message: IMMessage) {
        NIMClient.getService(MsgService::class.java).deleteChattingHistory(message, true)
        val panel = inputPanel!!
        panel.rootView.findViewById<EditText>(ViewIds.editTextMessage).setText(message.content)
        panel.focusEditText(panel.rootView.findViewById<EditText>(ViewIds.editTextMessage))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Clearing the chatting account tells the SDK no session is in the foreground, so incoming
     * messages count as unread again. onResume sets it back to this peer. An active recording is
     * paused so it does not continue in the background.
     */
    override fun onPause() {
        super.onPause()
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
        if (inputPanel!!.audioRecorder != null) {
            inputPanel!!.pauseRecording(true)
        }
        messageListPanel!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        messageListPanel!!.onResume()
        NIMClient.getService(MsgService::class.java)
            .setChattingAccount(targetAccount, sessionType)
        val activity = getActivity()
        // Volume keys control the voice-call stream while the chat is shown, which matches audio
        // message playback.
        activity?.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL)
    }

    /**
     * Unregisters observers, then saves any unsent editor text as a draft through the container's
     * proxy. An empty editor passes null, which saveMessageDraft ignores.
     */
    override fun onDestroy() {
        super.onDestroy()
        messageListPanel!!.onDestroy()
        observeMessages(false)
        inputPanel?.let {
            var msg: IMMessage? = null
            val editTextMessage =
                it.rootView.findViewById<EditText>(ViewIds.editTextMessage)?.text?.toString()
            if (!editTextMessage.isNullOrEmpty()) msg = MessageBuilder.createTextMessage(
                it.container.account,
                it.container.sessionType,
                editTextMessage
            )
            it.container.proxy.saveMessageDraft(msg)
            it.audioRecorder?.destroyAudioRecorder()
        }
    }

    /**
     * Stores the draft only in the local history, with status draft and the unread count disabled
     * so it does not count as a new message. It always returns true, even for null.
     */
    override fun saveMessageDraft(message: IMMessage?): Boolean {
        message?.apply {
            status = MsgStatusEnum.draft
            val config = CustomMessageConfig()
            config.enableUnreadCount = false
            setConfig(config)
            NIMClient.getService(MsgService::class.java).saveMessageToLocal(this, false)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        messageListPanel!!.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Asks for camera, microphone and storage access, which the input panel's media and audio
     * features use. The results come back under REQUEST_CODE_INPUT.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        EasyPermissions.requestPermissions(
            this,
            getString(R.string.permission_rationale),
            REQUEST_CODE_INPUT,
            *perms
        )
    }

    /**
     * A translatable message with no translation yet is translated in the background and then
     * sent, and true is returned at once. Any other message is resent directly.
     */
    override fun resendMessage(msg: IMMessage): Boolean {
        val attachment = msg.attachment
        if (attachment is TranslateAttachment) {
            // not yet translated: translate first, then send
            if (attachment.translate.isNullOrEmpty()) {
                GlobalScope.launch {
                    translateMessage(msg, true)
                }
                return true
            }
        }
        sendMessageInternal(msg, true)
        return true
    }

    private var locale: Locale? = null
    /**
     * Builds a language_country tag from the peer's locale: "pt-BR" gives "pt_BR", a language-only
     * tag such as "en" gives "en_", and no locale gives "".
     */
    private fun getLocaleTag(): String {

        locale?.let {
            return it.language + "_" + it.country
        }

        return ""
    }

    /**
     * Runs off the main thread. Any list update is posted through lifecycleScope so the panel is
     * touched on the main thread.
     */
    private suspend fun translateMessage(message: IMMessage, resend: Boolean) {
        Logger.d(TAG, "trans translateMessage")
        // On resend the existing config, when there is one, is switched back to counting unread.
        if (resend) {
            val cfg = message.config
            cfg?.enableUnreadCount = true
            message.config = cfg
        }
        val attachment = message.attachment as TranslateAttachment

        // Requests a translation of the message text into the peer's locale tag.
        val param = TranslateParams(message.content, "", getLocaleTag(), 2)
        val result = TranslateHandler.doTranslate(param)

        Logger.d(TAG, "trans result $result")
        // Success needs both the success flag and non-empty text in result.errorMessage, which is
        // stored as the translation.
        val success = result.isSuccess && !result.errorMessage.isNullOrEmpty()
        if (success) {
            // When the returned text matches the original, the message is sent unchanged and the
            // row is not redrawn.
            if (message.content == result.errorMessage) {
                sendMessageInternal(message, true)
            } else {
                attachment.translate = result.errorMessage
                sendMessageInternal(message, true)
                lifecycleScope.launch {
                    messageListPanel!!.onMsgUpdate(message)
                    messageListPanel!!.scrollToBottomIfNeeded()
                }
            }
        } else {
            // On failure the message is marked failed. A first attempt is stored locally with
            // unread counting off so it appears in history and can be resent; a resend is already
            // stored.
            message.status = MsgStatusEnum.fail
            if (!resend) {
                var cfg = message.getConfig()
                if (cfg == null) {
                    cfg = CustomMessageConfig()
                }
                cfg.enableUnreadCount = false
                message.setConfig(cfg)

                NIMClient.getService(MsgService::class.java).saveMessageToLocal(message, false)
            }
            lifecycleScope.launch {
                messageListPanel!!.onMsgUpdate(message)
            }
        }
    }

    /**
     * Messages the customization rejects are never sent. A local tip message is saved and shown in
     * their place, and the input is reset in both cases.
     */
    override fun sendMessage(message: IMMessage): Boolean {
        GlobalScope.launch {
            anchorSendMsgStatistic()
        }
        var sent = message
        val isAllowSend: Boolean = sessionCustomization!!.isAllowSendMessage(message)
        if (isAllowSend) {
            sendMessageInternal(message, false)
        } else {
            sent = MessageBuilder.createTipMessage(message.sessionId, message.sessionType)
            sent.content = getString(R.string.message_not_send_tip)
            sent.status = MsgStatusEnum.success
            NIMClient.getService(MsgService::class.java).saveMessageToLocal(sent, false)
        }
        messageListPanel!!.onMsgSend(sent)
        inputPanel!!.reset(true)
        return true
    }

    /**
     * can is passed through to the shared sendMessage helper; isFreeChat marks say-hi sends and
     * chooses the reported source.
     */
    fun sendMessageInternal(msg: IMMessage, can: Boolean = false, isFreeChat: Boolean = false) {
        // Lets the registered provider set the push text and payload. An empty text or a null
        // payload leaves the message's own values as they are.
        val provider: CustomPushContentProvider? = NimUIKitImpl.getCustomPushContentProvider()
        if (provider != null) {
            val pushContent = provider.getPushContent(msg)
            val pushPayload: Map<String, Any>? = provider.getPushPayload(msg)
            if (!TextUtils.isEmpty(pushContent)) {
                msg.pushContent = pushContent
            }
            if (pushPayload != null) {
                msg.pushPayload = pushPayload
            }
        }
        // True for any say-hi send; otherwise true only for a non-VIP user while a wait window is
        // pending. VIP users always get false here.
        val needFreeChatInfo = isFreeChat || if (AccountRepository.isVip()) false else MsgCountHelper.recordPending
        Logger.d(TAG, "say hi $needFreeChatInfo")
        val msgId = messageListPanel?.getLatestMessage()
        // When the newest message in the list is an incoming image, text, audio or custom message,
        // this send is reported as a reply with both timestamps.
        if (msgId != null && msgId.direct == MsgDirectionEnum.In &&
            (msgId.msgType == MsgTypeEnum.image ||
                msgId.msgType == MsgTypeEnum.text ||
                msgId.msgType == MsgTypeEnum.audio ||
                msgId.msgType == MsgTypeEnum.custom)
        ) {
            val sessionId: String = msg.sessionId
            anchorStatUpload(sessionId, "reply", "active", msg.time, msgId.time)
        }
        val source = if (isFreeChat) AddFriendSource.FromSayHi else AddFriendSource.FromInputPanel
        val fromUid = AccountRepository.getUid()
        val toUid = msg.sessionId
        val type = msg.msgType.name
        val ticket = msg.uuid
        val sendTime = msg.time

        CallReport.reportMessageSent(fromUid, toUid, type, source, ticket, sendTime)

        // Tags the message's remote extension with its source, creating the map if none exists.
        // The receiving side reads this same key in incomingMessageObserver.
        val key = ExtraKey.KeyWay
        if (msg.remoteExtension == null) {
            msg.remoteExtension = mapOf<String, Any?>(key.key to source.value)
        } else {
            val map = msg.remoteExtension
            map[key.key] = source.value
            msg.remoteExtension = map
        }
        // The blacklist callback gets both this fragment and the message, so it can act on this
        // send's result.
        sendMessage(
            msg,
            can,
            needFreeChatInfo,
            listener = BlacklistTipCallback(this, msg)
        )
    }

    companion object {
        const val TAG = "ChatFragment"
        /**
         * Request code passed to EasyPermissions in onActivityCreated.
         */
        const val REQUEST_CODE_INPUT = 2347

    }

    /**
     * Starts a video call to the peer. The action-way attribute is cleared first, and a missing
     * chat-entrance attribute becomes an empty fromWay.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btnCall) {
            activity?.apply {
                EventTracker("inbox_videocall").report()
                CallReport.putAttribute("video_call_action_way", "")
                val way = CallReport.getAttribute("user_chatting_entrance")
                startCall(
                    this,
                    targetAccount!!,
                    fromWay = if (way == null) "" else way
                )
            }
        }
    }
}
