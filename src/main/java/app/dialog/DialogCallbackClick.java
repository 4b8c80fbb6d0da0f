/*
 * Confirm-button listener that calls the callback with the dialog first and dismisses it
 * afterwards, so the callback runs while the dialog is still showing.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogCallbackClick implements View.OnClickListener {
    public final DialogCallback callback;
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.callback.onConfirm(this.dialog);
        this.dialog.dismiss();
    }

    public DialogCallbackClick(DialogCallback dialogCallback, Dialog dialog) {
        this.callback = dialogCallback;
        this.dialog = dialog;
    }
}
