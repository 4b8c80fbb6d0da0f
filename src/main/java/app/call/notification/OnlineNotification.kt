/*
 * Tells the user that the anchor with a given uid is online: as a dialog at the bottom of the top
 * activity while the app has activities, or as a system notification when it has none.
 * notifyAnchorOnline works at once on the calling thread, with no channel or delay, so the dialog
 * path needs the main thread. While recording, in-app alerts are held in pendingUids, and
 * onRecordingChanged replays them one second apart once recording stops.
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
import com.galbeto.ralmenix.RalmenixApplication
import com.galbeto.ralmenix.R
import app.dialog.anchorOnlineDialogTask
import app.dialog.InviteClickListener
import app.util.ActivityStack
import com.galbeto.ralmenix.internal.activity.NotificationTransparentActivity
import app.recent.follow.RecordingHolder
import app.recent.follow.RecordingHolder.RecordingListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util2.getString2
import java.util.HashMap
import java.util.LinkedHashSet
import com.galbeto.ralmenix.base.R as BaseR

class OnlineNotification : RecordingListener {
    val timestamps = HashMap<String, Long>()

    /**
     * Registers at construction so onRecordingChanged is called; nothing here removes the
     * listener.
     */
    init {
        RecordingHolder.addRecordingListener(this)
    }

    /**
     * Keeps arrival order; repeated uids collapse into one pending alert.
     */
    private val pendingUids = LinkedHashSet<String>()

    fun notifyAnchorOnline(uid: String) {
        if (ActivityStack.activityCount > 0) {
            // Recording is checked only when an activity exists; with none, the notification below
            // is posted even during recording.
            if (RecordingHolder.instance.isRecording){
                pendingUids.add(uid)
            } else {
                ActivityStack.getInstance().topActivity?.let {
                    val view =
                        LayoutInflater.from(it).inflate(R.layout.dialog_anchor_online, null)
                    val bottomDialog =
                        Dialog(it, BaseR.style.BottomDialog)
                    bottomDialog.setContentView(view)
                    bottomDialog.window!!.setGravity(Gravity.BOTTOM)
                    bottomDialog.window!!.setBackgroundDrawableResource(BaseR.color.transparent)
                    bottomDialog.window!!.decorView.setPadding(0, 0, 0, 0)
                    val params = bottomDialog.window!!.attributes
                    params.gravity = Gravity.BOTTOM
                    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: full width, content height.
                    params.width = -1
                    params.height = -2
                    // Replaces the style's flags; the dialog takes no key focus, and touches
                    // outside it reach the activity.
                    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    bottomDialog.window!!.attributes = params

                    // Without lifecycleScope the dialog still shows and is clickable, but
                    // anchorOnlineDialogTask does not run.
                    if (it is AppCompatActivity) {
                        it.lifecycleScope.launch {
                            anchorOnlineDialogTask(view, it, uid, bottomDialog)
                        }
                    }

                    view.setOnClickListener(
                        InviteClickListener(
                            it,
                            uid,
                            bottomDialog
                        )
                    )
                    bottomDialog.show()
                }
            }
        } else {
            val context = RalmenixApplication.getInstance()
            val intent = Intent(context, NotificationTransparentActivity::class.java)
            // The tap opens NotificationTransparentActivity with this uid and notify_extra 0,
            // where MoneyOnlineNotification passes 1.
            intent.putExtra("notify_extra", 0)
            intent.putExtra("target_uid", uid)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // Same-code PendingIntents with equal intents are reused regardless of extras, so a
            // random code in 0..9999 usually keeps the uid current.
            val pendingIntent = PendingIntent.getActivity(
                context, (Math.random() * 10000).toInt(), intent, PendingIntent.FLAG_IMMUTABLE
            )

            val channelId = "anchor_online_channel"
            val builder = NotificationCompat.Builder(context, channelId)
            builder.setSmallIcon(R.mipmap.ic_notification)
            builder.color = context.resources.getColor(R.color.colorPrimary, null)
            builder.setContentTitle(getString2(R.string.new_message))
            builder.setContentText(getString2(R.string.follow_online))
            builder.priority = NotificationCompat.PRIORITY_DEFAULT
            builder.setContentIntent(pendingIntent)
            builder.setAutoCancel(true)
            val notification = builder.build()
            val notificationManager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

            //兼容8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Needed from API 26; a later creation with the same id updates the name and
                // description but keeps the importance.
                val channelName = getString2(R.string.new_message)
                val channelDescription = getString2(R.string.follow_online)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel =
                    NotificationChannel(channelId, channelName, importance)
                channel.description = channelDescription
                val notificationManager1 = RalmenixApplication.getInstance().getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager
                notificationManager1.createNotificationChannel(channel)
            }
            // Fixed id, so a newer anchor alert replaces the visible one.
            notificationManager.notify(17, notification)
        }
    }

    /**
     * Each replayed uid goes through notifyAnchorOnline again, so if recording restarts
     * mid-replay, the remaining uids return to pendingUids.
     */
    override fun onRecordingChanged(recording: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!recording && pendingUids.isNotEmpty()) {
                // Copy and clear before iterating, since notifyAnchorOnline may add back to the
                // set during the loop.
                val tmp = pendingUids.toList()
                pendingUids.clear()
                tmp.forEach {
                    notifyAnchorOnline(it)
                    delay(1000)
                }
            }
        }
    }
}
