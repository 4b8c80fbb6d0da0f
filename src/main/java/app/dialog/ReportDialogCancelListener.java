/*
 * Routes a cancel of the report dialog to ReportDialogCallback.onCancel with the stored Dialog;
 * with ReportContinuationCallback this resumes the coroutine with ReportResult.Cancel.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public final class ReportDialogCancelListener implements DialogInterface.OnCancelListener {

    public final ReportDialogCallback $callback;

    public final Dialog $dialog;

    public ReportDialogCancelListener(ReportDialogCallback reportDialogCallback, Dialog dialog) {
        this.$callback = reportDialogCallback;
        this.$dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.$callback.onCancel(this.$dialog);
    }
}
