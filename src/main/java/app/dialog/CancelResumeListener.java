/*
 * Bridges a dialog cancel into a suspended coroutine: it drops the queue's stored continuation and
 * then resumes the coroutine with false.
 */
package app.dialog;

import android.content.DialogInterface;

import kotlin.coroutines.Continuation;

public final class CancelResumeListener implements DialogInterface.OnCancelListener {

    public final Continuation $continuation;

    public final GuideDialogQueue $holder;

    public CancelResumeListener(Continuation continuation, GuideDialogQueue guideDialogQueue) {
        this.$continuation = continuation;
        this.$holder = guideDialogQueue;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Cleared before resuming, so the queue no longer refers to a continuation that has
        // already been completed.
        this.$holder.permissionContinuation = null;
        this.$continuation.resumeWith(Boolean.valueOf(false));
    }
}
