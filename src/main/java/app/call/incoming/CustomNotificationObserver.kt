/*
 * Receives custom notifications from the NIM SDK, parses their JSON content, picks a command class
 * from the integer "cmd_id" field and then dispatches on the parsed command's id. Depending on the
 * id, a branch records a missed call or opens the call screen, updates cached user online state,
 * posts event bus events, zips SDK logs, or shows a dialog on the top activity. Two per-instance
 * throttles keep a last-accepted timestamp per uid, while the log-zip throttle lives in the
 * companion and is shared by every instance. Repository writes and the call-screen start run in
 * GlobalScope on Dispatchers.Default.
 */
package app.call.incoming

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.call.notification.OnlineNotification
import app.call.notification.MoneyOnlineNotification
import app.crash.LogDirCallback
import app.crash.LogFiles
import app.dialog.DismissOnClickListener
import app.event.ReservedEvent
import app.json.JsonConverter
import app.log.Logger
import app.ralmenix.ViewIds
import app.util.ActivityStack
import app.util2.AppUtils
import app.util2.sendCallRecordMessage
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.R
import com.galbeto.ralmenix.base.R as BaseR
import com.galbeto.ralmenix.internal.repository.UserRepository
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity
import com.galbeto.ralmenix.thirdlib.nimsdk.customcmd.AnchorMoneyCmd
import com.galbeto.ralmenix.thirdlib.nimsdk.customcmd.AnchorOnlineCmd
import com.galbeto.ralmenix.thirdlib.nimsdk.customcmd.MoneyOnlineCmd
import com.galbeto.ralmenix.thirdlib.nimsdk.customcmd.NotificationCmd
import com.galbeto.ralmenix.thirdlib.nimsdk.customcmd.OnlineCmd
import com.galbeto.ralmenix.thirdlib.nimsdk.customcmd.ServerCallCmd
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.netease.nim.avchatkit.AVChatProfile
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState
import com.netease.nimlib.sdk.avchat.constant.AVChatType
import com.netease.nimlib.sdk.misc.MiscService
import com.netease.nimlib.sdk.msg.model.CustomNotification
import eventbus.EventBusHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CustomNotificationObserver : Observer<CustomNotification> {
    companion object {
        /**
         * Starts at 0, so the first 1004 command after process start passes the two-minute check.
         */
        private var lastZipTime = 0L
    }

    /**
     * Belongs to this instance, so a new observer starts with an empty timestamp map and forgets
     * earlier throttling.
     */
    private val anchorThrottle = OnlineNotification()
    private val moneyHandler = MoneyOnlineNotification()

    override fun onEvent(customNotification: CustomNotification) {
        val content = customNotification.content ?: return

        // Malformed JSON becomes null here, which makes the chain below end in the early return.
        val jsonEl = try {
            JsonParser.parseString(content)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
        // JSON that is not an object, such as an array or a bare value, also ends in the return.
        val cmd = jsonEl?.takeIf { it.isJsonObject }?.asJsonObject?.let { jsonObject ->
            val cmdId = try {
                // A missing field gives null, and a non-numeric value throws inside asInt. The
                // catch turns that into null, so either case drops the notification.
                jsonObject.get("cmd_id")?.asInt
            } catch (e: Exception) {
                e.printStackTrace(); null
            }
            cmdId?.let {
                when (it) {
                    1001 -> JsonConverter.fromJson(jsonObject, ServerCallCmd::class.java as Class<ServerCallCmd>)
                    1003 -> JsonConverter.fromJson(jsonObject, AnchorOnlineCmd::class.java as Class<AnchorOnlineCmd>)
                    1005, 1006 -> JsonConverter.fromJson(jsonObject, OnlineCmd::class.java as Class<OnlineCmd>)
                    1007 -> JsonConverter.fromJson(jsonObject, AnchorMoneyCmd::class.java as Class<AnchorMoneyCmd>)
                    1008 -> JsonConverter.fromJson(jsonObject, MoneyOnlineCmd::class.java as Class<MoneyOnlineCmd>)
                    else -> {
                        // Ids without a dedicated class, including 1002 and 1004, become a bare
                        // NotificationCmd that carries only the id, so the dispatch below still
                        // reaches them.
                        NotificationCmd().apply { this.cmdId = it }
                    }
                }
            }
        } ?: return

        // Switches on the id stored in the parsed object, not on the raw JSON field read above.
        when (cmd.cmdId) {
            1001 -> {
                Logger.d("CustomNotificationObserver", "server call incoming")
                val customCmd = cmd as ServerCallCmd
                // filter server call cmd that has expired
                customCmd.expire?.let {
                    // The expire value is read as seconds. For example, an expire of 1000 becomes
                    // 1000000 ms, which is then compared with the current epoch milliseconds.
                    val expireMillis = it.toInt() * 1000L
                    if (System.currentTimeMillis() > expireMillis) {
                        // An expired call is logged as a missed video call from the sender, and
                        // the return means no call screen opens.
                        sendCallRecordMessage(
                            customNotification.fromAccount,
                            true,
                            AVChatType.VIDEO,
                            AVChatRecordState.Missed,
                            0
                        )
                        return
                    }
                }
                // Without overlay permission the chatting flag is not set, but the call screen is
                // still started below.
                if (AppUtils.hasOverlayPermission()) {
                    AVChatProfile.getInstance().setAVChatting(true)
                }
                // save sender's user info
                GlobalScope.launch(Dispatchers.Default) {
                    val account = customNotification.fromAccount
                    // Inside one coroutine, the sender's info is saved before
                    // ServerCallActivity.start is invoked.
                    val fromUserInfo = customCmd.toUserInfo(account)
                    UserRepository.saveUserInfo(fromUserInfo)
                    ServerCallActivity.start(
                        RalmenixApplication.getInstance(),
                        account,
                        true,
                        customCmd.hoverVideo,
                        customCmd.channelId,
                        AVChatType.VIDEO
                    )
                }
            }

            1003 -> { // anchor online status
                Logger.d("CustomNotificationObserver", "anchor online")
                val anchorCmd = cmd as AnchorOnlineCmd
                anchorCmd.anchorUid?.let { anchorUid ->
                    val time = customNotification.time
                    val now = System.currentTimeMillis()
                    // skip notifications older than two hours and repeats for the same anchor within a minute
                    if (now - time <= 7200000L) {
                        val lastTime = anchorThrottle.timestamps[anchorUid]
                        if (lastTime == null || now - lastTime >= 60000) {
                            // The timestamp is stored before notifying, so the one-minute window
                            // counts from acceptance.
                            anchorThrottle.timestamps[anchorUid] = now
                            anchorThrottle.notifyAnchorOnline(anchorUid)
                        }
                    }
                }
            }

            1005 -> { // user online status
                // Both 1005 and 1006 parse to OnlineCmd, and the type check guards the smart cast
                // in case the converter produced something else.
                if (cmd is OnlineCmd) {
                    handleAncOnlineStatus(true, cmd.uid.orEmpty())
                }
            }

            1006 -> {
                if (cmd is OnlineCmd) {
                    handleAncOnlineStatus(false, cmd.uid.orEmpty())
                }
            }

            1002 -> { // balance not enough
                Logger.d("CustomNotificationObserver", "balance not enough")
                // Carries no payload. Each notification posts a fresh ReservedEvent.
                EventBusHelper.bus.post(ReservedEvent())
            }

            1004 -> {
                // Zip the SDK logs at most once every two minutes
                val now = System.currentTimeMillis()
                // For example, after a zip at time t, a 1004 at t+90000 is ignored and one at
                // t+120001 proceeds.
                val isTimeToRefresh = now - lastZipTime > 120000

                if (isTimeToRefresh) {
                    // Updated before zipping, so a zip that fails still blocks another attempt for
                    // two minutes.
                    lastZipTime = now
                    val logFiles = LogFiles()
                    val miscService =
                        NIMClient.getService(MiscService::class.java)
                    // The zip result arrives asynchronously through LogDirCallback, which is given
                    // a new LogFiles.
                    miscService.zipLogs().setCallback(LogDirCallback(logFiles))
                }
            }

            1007 -> {
                if (cmd is AnchorMoneyCmd) {
                    val notification = cmd as AnchorMoneyCmd
                    // The command itself is posted before any UI work, so subscribers get it even
                    // when no activity is available for the dialog.
                    EventBusHelper.bus.post(cmd)
                    val specieIncr = notification.specieIncr
                    Logger.d("CustomNotificationObserver", "income  cmd  money->$specieIncr")
                    val topActivity = ActivityStack.getInstance().topActivity
                    // With no activity on the stack, only the event above is delivered.
                    if (topActivity != null) {
                        val view =
                            LayoutInflater.from(topActivity).inflate(R.layout.dialog_anchor_money, null)
                        // A dialog that fills the screen with a transparent background, centred on
                        // the current top activity.
                        val bottomDialog = Dialog(topActivity, BaseR.style.CenterDialog)
                            .apply {
                                setContentView(view)
                                window!!.setGravity(Gravity.CENTER)
                                window!!.setBackgroundDrawableResource(BaseR.color.transparent)
                                window!!.attributes.let {
                                    it.width = ViewGroup.LayoutParams.MATCH_PARENT; it.height =
                                    ViewGroup.LayoutParams.MATCH_PARENT; window!!.attributes = it
                                }
                            }
                        // For example, a specieIncr of 5 is shown as "X5".
                        view.findViewById<TextView>(ViewIds.tvMoney)!!.text =
                            "X$specieIncr"
                        view.findViewById<TextView>(ViewIds.tvConfirm)!!
                            .setOnClickListener(DismissOnClickListener(specieIncr, bottomDialog))
                        bottomDialog.show()
                    }
                }
            }

            1008 -> {
                Logger.d("CustomNotificationObserver", "money online")
                if (cmd is MoneyOnlineCmd) {
                    val time = customNotification.time
                    val uid = cmd.uid
                    // The notification is accepted only when it has both a uid and a msg.
                    if (uid != null && cmd.msg != null) {
                        val now = System.currentTimeMillis()
                        // skip notifications older than two hours and repeats for the same user within a minute
                        if (now - time <= 7200000L) {
                            // Uses the same two-hour and one-minute rules as the anchor branch,
                            // but keyed by uid in the money handler's own map.
                            val lastTime = moneyHandler.timestamps[uid]
                            if (lastTime == null || now - lastTime >= 60000) {
                                moneyHandler.timestamps[uid] = now
                                moneyHandler.checkAndShow(cmd)
                            }
                        }
                    }
                }
            }

            else -> {

            }
        }
    }

    /**
     * Updates the online flag only for a user already in the repository cache. An uncached id
     * saves nothing and notifies no listener. The flag is stored as the string "1" or "0", and
     * listeners are called on the Default dispatcher, not the main thread.
     */
    fun handleAncOnlineStatus(online: Boolean, userId: String) {
        Logger.d("CustomNotificationObserver", "online cmd $online -- $userId")
        GlobalScope.launch(Dispatchers.Default) {
            val user = UserRepository.getCacheUser(userId) ?: return@launch
            user.isOnline = if (online) "1" else "0"
            UserRepository.saveUserInfo(user)
            for (listener in UserRepository.userListeners) {
                listener.onUserLoaded(user)
            }
        }
    }

}
