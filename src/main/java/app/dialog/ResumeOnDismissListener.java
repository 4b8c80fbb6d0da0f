package app.dialog;

import android.content.DialogInterface;

import t.r.d;

/**
 * Passes true to the continuation on dismiss, whatever closed the dialog.
 */
public final class ResumeOnDismissListener implements DialogInterface.OnDismissListener {
    public final d continuation;

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // A back press or outside touch also counts as a dismissal here.
        this.continuation.resumeWith(true);
    }

    public ResumeOnDismissListener(d continuation) {
        this.continuation = continuation;
    }
}
