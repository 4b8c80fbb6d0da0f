package app.dialog;

import android.content.DialogInterface;

import t.r.d;

/**
 * Hands true to the continuation whenever the dialog is dismissed.
 */
public final class ContinuationDismissListener implements DialogInterface.OnDismissListener {
    public final d continuation;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // Runs for every dismissal path, not only button taps.
        this.continuation.resumeWith(true);
    }

    public ContinuationDismissListener(d continuation) {
        this.continuation = continuation;
    }
}
