/*
 * Turns a dialog cancel event into a call of the one-argument callback with null, so cancelling
 * reaches the callback as no input.
 */
package app.account.dialog;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final Function1 listener;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        listener.invoke(null);
    }

    public CancelListener(Function1 listener) {
        this.listener = listener;
    }
}
