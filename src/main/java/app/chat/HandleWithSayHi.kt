/*
 * Offers a greeting once per calendar day per target, then sends the chosen greeting as a text
 * message. The last send time is read from the prefs cache, keyed by the target uid. If a greeting
 * is due, a bottom sheet shows three options and a cancel button, and the coroutine suspends until
 * the continuation passed to AccountSubmitLambda is resumed. A non-null result is sent and handed
 * to messageListPanel, and a null result sends nothing.
 */
package app.chat

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.account.dialog.AccountSubmitLambda
import app.account.dialog.CancelListener
import app.account.dialog.ConfirmClickListener
import app.prefs.PrefsHolder
import app.util.DateUtils
import com.galbeto.ralmenix.R
import com.netease.nimlib.sdk.msg.MessageBuilder
import unnamed.OptionClickListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 今天尚未打招呼时弹出问候语对话框，并发送所选文字
 */
suspend fun ChatFragment.handleWithSayHi() {
    val targetUid = targetAccount ?: return
    val hostActivity = activity ?: return
    val lastSendTime = PrefsHolder.getCache().getLong(targetUid, 0L)
    val currentTimeMillis = System.currentTimeMillis()
    // A stored time of 0 means no record, so the dialog shows. A stored time later than now also
    // counts as recent. For example, a greeting at 23:00 yesterday and now 09:00 is neither the
    // same day nor in the future, so the dialog appears.
    val isRecentChat =
        lastSendTime > 0L &&
            (
                DateUtils.isSameDay(currentTimeMillis, lastSendTime) ||
                    currentTimeMillis <= lastSendTime
            )
    suspendCoroutine<String?> { cont ->
        if (isRecentChat) {
            // Resuming with null makes the ?.run block below skip, so nothing is sent.
            cont.resume(null)
            return@suspendCoroutine
        }
        val submit =
            AccountSubmitLambda(
                cont,
                targetUid,
                hostActivity,
            )
        val dialogView = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_chat_sayhi, null)
        val dialog = Dialog(hostActivity, R.style.BottomDialog)
        dialog.setContentView(dialogView)
        // Together with the zero decor padding and MATCH_PARENT width, these lines make the dialog
        // a full-width sheet pinned to the bottom edge.
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        val lp: WindowManager.LayoutParams = dialog.window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = lp

        val tvContent1 = dialogView.findViewById<TextView>(R.id.tvContent1)
        val tvContent2 = dialogView.findViewById<TextView>(R.id.tvContent2)
        val tvContent3 = dialogView.findViewById<TextView>(R.id.tvContent3)

        // Indexes 0 to 2 tell the shared submit object which of the three option texts was picked.
        tvContent1.setOnClickListener(OptionClickListener(0, dialogView, submit, dialog))
        tvContent2.setOnClickListener(OptionClickListener(1, dialogView, submit, dialog))
        tvContent3.setOnClickListener(OptionClickListener(2, dialogView, submit, dialog))

        dialogView
            .findViewById<TextView>(R.id.tvCancel)
            .setOnClickListener(ConfirmClickListener(submit, dialog))
        // Dismissal by back press or an outside touch goes through the same submit object as the
        // buttons.
        dialog.setOnCancelListener(CancelListener(submit))
        dialog.show()
    }?.run {
        // this is the greeting text resumed from the dialog, and the recipient is re-read from
        // targetAccount.
        val text =
            MessageBuilder.createTextMessage(targetAccount, sessionType, this)
        sendMessageInternal(text, false, true)
        messageListPanel!!.onMsgSend(text)
    }
}
