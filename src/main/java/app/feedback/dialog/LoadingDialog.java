/*
 * A progress dialog showing the loading string that the user cannot cancel, so whoever shows it
 * must also dismiss it.
 */
package app.feedback.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import app.feedback.FeedbackString;

public class LoadingDialog extends ProgressDialog {
    @Override // android.app.ProgressDialog, android.app.Dialog, android.content.DialogInterface
    public void dismiss() {
        // dismiss does nothing unless the dialog is showing, so repeated or early calls are
        // harmless.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public LoadingDialog(Context context) {
        super(context);
        setMessage(context.getString(FeedbackString.loading));
        setCancelable(false);
    }
}
