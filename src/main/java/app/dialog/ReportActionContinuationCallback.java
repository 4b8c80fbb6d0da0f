/*
 * Turns each report-dialog choice into a ReportAction result for a suspended coroutine. Each
 * method dismisses the dialog before resuming, so the caller continues with the dialog closed.
 */
package app.dialog;

import android.app.Dialog;

import kotlin.coroutines.Continuation;

public final class ReportActionContinuationCallback implements ReportActionCallback {

    public final Continuation $continuation;

    public ReportActionContinuationCallback(Continuation continuation) {
        this.$continuation = continuation;
    }

    @Override
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
        // ReportCancelListener routes dialog cancels to this method, so a cancel resumes the
        // coroutine with ReportAction.Cancel.
        this.$continuation.resumeWith(ReportAction.Cancel);
    }

    @Override
    public void onReport(Dialog dialog) {
        dialog.dismiss();
        this.$continuation.resumeWith(ReportAction.Report);
    }

    @Override
    public void onPullBlack(Dialog dialog) {
        dialog.dismiss();
        this.$continuation.resumeWith(ReportAction.PullBlack);
    }
}
