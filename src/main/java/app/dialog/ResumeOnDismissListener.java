/*
 * Dismiss listener that resumes the stored continuation with true whenever the dialog is
 * dismissed, so a coroutine waiting on the dialog continues once it closes.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class ResumeOnDismissListener implements DialogInterface.OnDismissListener {
    public final Continuation continuation;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        this.continuation.resumeWith(true);
    }

    public ResumeOnDismissListener(Continuation continuation) {
        this.continuation = continuation;
    }
}
