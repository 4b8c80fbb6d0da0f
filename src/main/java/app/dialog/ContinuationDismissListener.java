/*
 * Dialog dismiss listener that resumes a waiting coroutine with true when the dialog closes, so
 * the suspended caller can continue.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class ContinuationDismissListener implements DialogInterface.OnDismissListener {
    public final Continuation continuation;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.continuation.resumeWith(true);
    }

    public ContinuationDismissListener(Continuation continuation) {
        this.continuation = continuation;
    }
}
