package app.dialog2;

import android.app.Dialog;
import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final t.u.b.a callback;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        // The callback runs before dismiss, so the dialog is still showing while it runs.
        this.callback.a();
        this.dialog.dismiss();
    }

    public ConfirmClickListener(t.u.b.a callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
}
