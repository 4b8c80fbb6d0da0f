/*
 * Queues incoming MoneyOnlineCmd messages and shows each one as a banner dialog at the top of the
 * current activity or, when the activity stack is empty, as a system notification. checkAndShow is
 * the entry point: while RecordingHolder reports recording, commands are held in pendingCmds,
 * otherwise they are sent into a channel. A single main-thread loop started in init takes one
 * command at a time, waits five seconds, then picks the dialog or notification path. When
 * recording stops, onRecordingChanged replays the held commands through checkAndShow two seconds
 * apart.
 */
package app.call.notification

import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.lifecycle.lifecycleScope
import app.log.Logger
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.R
import app.dialog.AnchorOnlineClickListener
import app.dialog.UserCardDialogCoroutine
import analytics.EventTracker
import app.util.ActivityStack
import com.galbeto.ralmenix.internal.activity.NotificationTransparentActivity
import com.galbeto.ralmenix.thirdlib.nimsdk.customcmd.MoneyOnlineCmd
import app.recent.follow.RecordingHolder
import app.recent.follow.RecordingHolder.RecordingListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import app.util2.getString2
import java.util.HashMap
import java.util.LinkedHashSet
import com.galbeto.ralmenix.base.R as BaseR

private const val TAG = "MoneyOnlineNotification"

class MoneyOnlineNotification : RecordingListener {
    val timestamps = HashMap<String, Long>()
    /**
     * A LinkedHashSet keeps arrival order and drops a command equal to one already held, as
     * MoneyOnlineCmd defines equality.
     */
    private val pendingCmds = LinkedHashSet<MoneyOnlineCmd>()
    /**
     * Registers at construction so recording changes reach onRecordingChanged; nothing here
     * removes the listener.
     */
    init {
        RecordingHolder.addRecordingListener(this)
    }
    /**
     * Created without a capacity, so this is a rendezvous channel: each send suspends until the
     * loop below receives, and senders wait while the current command is being handled.
     */
    private val channel = Channel<MoneyOnlineCmd>()

    init {
        // This is the only receiver and it runs on the main dispatcher for the life of the
        // process, so commands are handled strictly one after another.
        GlobalScope.launch(Dispatchers.Main) {
            while (true) {
                val cmd = channel.receive()
                Logger.log(TAG, "show dialog ${cmd.uid}")
                // The next receive only happens after this command is handled, so two commands
                // sent together appear at least 5000 ms apart.
                delay(5000)
                // Checked after the delay, so the choice reflects the app state at display time,
                // not at send time.
                if (ActivityStack.activityCount > 0) {
                    ActivityStack.getInstance().topActivity?.let {
                        // A null uid or msg becomes an empty string.
                        val targetUid = cmd.uid ?: ""
                        val msg = cmd.msg ?: ""
                        EventTracker("money_online_dialog_show").report()
                        val view = LayoutInflater.from(it)
                            .inflate(R.layout.dialog_money_online, null)
                        val topDialog = Dialog(it, BaseR.style.TopOnlineDialog)
                        topDialog.setContentView(view)
                        topDialog.window!!.setGravity(Gravity.TOP)
                        topDialog.window!!.setBackgroundDrawableResource(BaseR.color.transparent)
                        topDialog.window!!.decorView.setPadding(0, 0, 0, 0)
                        val params = topDialog.window!!.attributes
                        params.gravity = Gravity.TOP
                        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, giving a full-width banner as
                        // tall as its content.
                        params.width = -1
                        params.height = -2
                        // Plain assignment replaces any flags the style set; a non-focusable
                        // window leaves key input to the activity beneath and lets touches outside
                        // it pass through.
                        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        topDialog.window!!.attributes = params

                        // Only AppCompatActivity offers lifecycleScope, so other activities get
                        // the dialog and click listener without this coroutine; the coroutine is
                        // cancelled when the activity is destroyed.
                        if (it is AppCompatActivity)
                            it.lifecycleScope.launch {
                                UserCardDialogCoroutine(
                                    view,
                                    it,
                                    targetUid,
                                    msg,
                                    topDialog
                                ).run()
                            }
                        view.setOnClickListener(
                            AnchorOnlineClickListener(
                                it,
                                targetUid,
                                msg,
                                topDialog
                            )
                        )
                        topDialog.show()
                    }
                } else {
                    val targetUid = cmd.uid ?: ""
                    val msg = cmd.msg ?: ""
                    val context = RalmenixApplication.getInstance()
                    // Tapping the notification opens NotificationTransparentActivity with the
                    // target uid and notify_extra set to 1.
                    val intent = Intent(context, NotificationTransparentActivity::class.java)
                    intent.putExtra("notify_extra", 1)
                    intent.putExtra("target_uid", targetUid)
                    // NEW_TASK is needed because the start comes from the application context, not
                    // an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    val pendingIntent = PendingIntent.getActivity(
                        context, (Math.random() * 10000).toInt(), intent, PendingIntent.FLAG_IMMUTABLE
                    )

                    val channelId = "money_online_channel"
                    val builder = NotificationCompat.Builder(context, channelId)
                    builder.setSmallIcon(R.mipmap.ic_notification)
                    builder.color = context.resources.getColor(R.color.colorPrimary, null)
                    builder.setContentTitle(getString2(R.string.new_message))
                    builder.setContentText(msg)
                    builder.priority = NotificationCompat.PRIORITY_DEFAULT
                    builder.setContentIntent(pendingIntent)
                    builder.setAutoCancel(true)
                    val notification = builder.build()
                    val notificationManager = context.getSystemService(
                        Context.NOTIFICATION_SERVICE
                    ) as NotificationManager

                    //兼容8.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // From API 26 a notification posts only to an existing channel; creating
                        // it again with the same id keeps its importance but updates the name and
                        // description, here to the latest msg.
                        val channelName = getString2(R.string.new_message)
                        val importance = NotificationManager.IMPORTANCE_DEFAULT
                        val channel =
                            NotificationChannel(channelId, channelName, importance)
                        channel.description = msg
                        val notificationManager1 = RalmenixApplication.getInstance().getSystemService(
                            Context.NOTIFICATION_SERVICE
                        ) as NotificationManager
                        notificationManager1.createNotificationChannel(channel)
                    }
                    // The fixed id means each new notification replaces the previous one from this
                    // class instead of stacking.
                    notificationManager.notify(18, notification)
                }
            }
        }
    }

    /**
     * The send runs in its own coroutine so the caller never blocks while the loop is busy;
     * pendingCmds is changed on the caller's thread.
     */
    fun checkAndShow(cmd: MoneyOnlineCmd) {
        Logger.log(TAG,"check show")
        if (!RecordingHolder.instance.isRecording) {
            GlobalScope.launch {
                Logger.log(TAG,"send channel")
                channel.send(cmd)
            }
        } else {
            pendingCmds.add(cmd)
        }
    }

    /**
     * Example: three held commands are resubmitted at 0, 2 and 4 seconds, and each then still
     * waits its turn and its five-second delay in the loop.
     */
    override fun onRecordingChanged(recording: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!recording && pendingCmds.isNotEmpty()) {
                // Snapshot and clear first, because checkAndShow puts a command back into
                // pendingCmds if recording has started again.
                val tmp = pendingCmds.toList()
                pendingCmds.clear()
                tmp.forEach {
                    checkAndShow(it)
                    delay(2000)
                }
            }
        }
    }
}
