/*
 * Converts the report dialog's three outcomes into ReportResult values for a suspended coroutine,
 * closing the dialog first for the two report choices.
 */
package app.dialog;

import android.app.Dialog;

import kotlin.coroutines.Continuation;

public final class ReportContinuationCallback implements ReportDialogCallback {

    public final Continuation $continuation;

    public ReportContinuationCallback(Continuation continuation) {
        this.$continuation = continuation;
    }

    @Override
    public void onCancel(Dialog dialog) {
        // Unlike the other two, this does not dismiss; through ReportDialogCancelListener it runs
        // on a cancel, which already closes the dialog.
        this.$continuation.resumeWith(ReportResult.Cancel);
    }

    @Override
    public void onReportAndBlock(Dialog dialog, String str) {
        dialog.dismiss();
        this.$continuation.resumeWith(ReportResult.ReportAndBlock);
    }

    @Override
    public void onReportOnly(Dialog dialog, String str) {
        dialog.dismiss();
        this.$continuation.resumeWith(ReportResult.ReportOnly);
    }
}
