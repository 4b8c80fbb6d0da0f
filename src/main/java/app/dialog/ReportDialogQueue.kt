/*
 * Runs a two-step report flow for a user inside the activity's lifecycle coroutine.
 * showReportDialog suspends on a bottom sheet until its callback resumes the coroutine with
 * Report, PullBlack or Cancel. PullBlack blocks the user through ReportDialogRepository. Report
 * suspends again in onReport on a reason dialog, which resumes with Cancel, Report or
 * ReportAndBlock. Unless that result is Cancel, onReport reads the checked reason and passes it to
 * reportUser.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.ralmenix.ViewIds
import com.galbeto.ralmenix.R.color as AppColors
import com.galbeto.ralmenix.R.style as DialogStyle
import app.util.DialogFactory
import com.galbeto.ralmenix.R
import kotlinx.coroutines.launch
import androidx.core.app.ComponentActivity
import kotlin.coroutines.suspendCoroutine

/**
 * 举报弹窗（底部栏）
 * - 支持举报、拉黑、取消
 * - 使用协程挂起等待用户操作结果
 * - 处理弹窗取消
 *
 * @param activity 触发弹窗的 Activity
 * @param uid 目标用户 uid
 * @param listener 操作完成回调
 */
fun showReportDialog(
    activity: ComponentActivity,
    uid: String,
    listener: ReasonSelectCallback?,
) {
    activity.lifecycleScope.launch {
        // The coroutine stays parked here until ReportActionContinuationCallback resumes this
        // continuation from a button click or the cancel listener.
        val action = suspendCoroutine<ReportAction> { cont ->
            val callback = ReportActionContinuationCallback(cont)
            val bottomDialog = createBottomDialog(activity, callback)
            // The cancel listener gets the same callback as the three buttons, so dismissing by
            // back press or an outside tap also goes through it.
            bottomDialog.setOnCancelListener(ReportCancelListener(callback, bottomDialog))
            bottomDialog.show()
        }

        // PullBlack reports back through onConfirm, and Report reports back through onDismiss once
        // the second dialog has finished. Cancel notifies no one.
        when (action) {
            ReportAction.PullBlack -> {
                ReportDialogRepository.blockUser(uid)
                listener?.onConfirm()
            }

            ReportAction.Report -> {
                onReport(activity, uid)
                listener?.onDismiss()
            }

            ReportAction.Cancel -> {}
        }
    }
}

/**
 * 创建挂起等待返回结果（举报 / 拉黑 / 取消）的 BottomDialog
 */
private fun createBottomDialog(
    activity: Context,
    callback: ReportActionContinuationCallback,
): Dialog {
    val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_report_bottom, null)
    val dialog = Dialog(activity, DialogStyle.BottomDialog)
    dialog.setContentView(contentView)

    // The window is treated as non-null. The sheet is anchored to the bottom, full width and wrap
    // height, with a transparent background and zero decor padding so it reaches the screen edges.
    dialog.window!!.apply {
        setGravity(Gravity.BOTTOM)
        setBackgroundDrawableResource(AppColors.transparent)
        decorView.setPadding(0, 0, 0, 0)
        attributes = attributes.apply {
            gravity = Gravity.BOTTOM
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    // Each option hands the dialog to the callback, which receives it together with the chosen
    // action.
    contentView.findViewById<TextView>(ViewIds.tvReport)
        .setOnClickListener { callback.onReport(dialog) }

    contentView.findViewById<TextView>(ViewIds.tvPullBlack)
        .setOnClickListener { callback.onPullBlack(dialog) }

    contentView.findViewById<TextView>(ViewIds.tvCancel)
        .setOnClickListener { callback.onCancel(dialog) }

    return dialog
}

/**
 * 弹出举报内容输入弹窗（用户可选举报或举报并拉黑）
 *
 * @param activity 当前 Activity
 * @param uid 被举报人 uid
 */
suspend fun onReport(activity: ComponentActivity, uid: String) {
    val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_report_center, null)
    val dialog = DialogFactory.instance.createBottomDialog(activity, contentView, false)
    // The default reason is preselected so the radio group has a checked id when the reason is
    // read later.
    contentView.findViewById<RadioButton>(ViewIds.rbOptionDefault).isChecked = true

    val action = suspendCoroutine<ReportResult> { cont ->
        val callback = ReportContinuationCallback(cont)
        val reasonGetter = ReportReasonGetter(contentView, callback, dialog)
        val setOnClick = {
            contentView.findViewById<TextView>(ViewIds.btnReport).setOnClickListener(ReportSubmitClickListener(contentView, reasonGetter, contentView, callback, dialog))
            contentView.findViewById<TextView>(ViewIds.btnReportBlock).setOnClickListener(BlockSubmitClickListener(contentView, reasonGetter, contentView, callback, dialog))
            dialog.setOnCancelListener(ReportDialogCancelListener(callback, dialog))
        }
        // The listeners are attached before show() so no click or cancel can happen without them.
        setOnClick()
        dialog.show()
    }

    // Cancel returns here, so nothing is tracked and no one is blocked.
    if (action == ReportResult.Cancel) {
        return
    }

    val blockAfterReport = action == ReportResult.ReportAndBlock

    // The reason is read after the dialog has resumed the coroutine, from the same contentView's
    // checked radio id. A separate getter with a null callback is used only for this lookup.
    val reason = ReportReasonGetter(contentView, null, dialog).getReasonText(contentView.findViewById<RadioGroup>(ViewIds.rgReport).checkedRadioButtonId)
    ReportDialogRepository.reportUser(uid, reason, blockAfterReport)
}
