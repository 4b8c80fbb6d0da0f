package app.account.dialog;

import android.content.DialogInterface;

import t.u.b.l_2;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final l_2 listener;

    /**
     * A cancel reaches the listener as null input, just like a confirm.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        listener.invoke(null);
    }

    public CancelListener(l_2 listener) {
        this.listener = listener;
    }
}
