/*
 * Forwards a view click to the one-argument callback with a null argument, then dismisses the held
 * dialog, so the callback runs while the dialog is still showing.
 */
package app.account.dialog;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function1;

public final class ConfirmClickListener implements View.OnClickListener {
    public final Function1 listener;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        listener.invoke(null);
        dialog.dismiss();
    }

    public ConfirmClickListener(Function1 listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
}
