package app.account.dialog;

import android.app.Dialog;
import android.view.View;

import t.u.b.l_2;

/**
 * Forwards a click to the listener, then closes the dialog.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final l_2 listener;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // The listener gets null here and runs before the dialog is dismissed.
        listener.invoke(null);
        dialog.dismiss();
    }

    public ConfirmClickListener(l_2 listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
}
