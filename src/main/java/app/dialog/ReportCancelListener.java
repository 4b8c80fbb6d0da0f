/*
 * Forwards a cancel of the dialog to ReportActionCallback.onCancel. It hands over the stored
 * Dialog rather than the DialogInterface it receives, because the callback's methods take a
 * Dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;

public final class ReportCancelListener implements DialogInterface.OnCancelListener {

    public final ReportActionCallback $callback;

    public final Dialog $dialog;

    public ReportCancelListener(ReportActionCallback reportActionCallback, Dialog dialog) {
        this.$callback = reportActionCallback;
        this.$dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.$callback.onCancel(this.$dialog);
    }
}
