/*
 * Resumes a suspended coroutine with true once the dialog it is registered on is dismissed.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class DismissResumeListener implements DialogInterface.OnDismissListener {

    public final Continuation $continuation;

    public DismissResumeListener(Continuation continuation) {
        this.$continuation = continuation;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Android's cancel also dismisses the dialog, so a cancel reaches this line as well.
        this.$continuation.resumeWith(Boolean.valueOf(true));
    }
}
