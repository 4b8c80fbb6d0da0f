package app.dialog;

import android.content.DialogInterface;

/**
 * Resumes with true on every dismissal, including one caused by cancel, since cancel also
 * dismisses.
 */
public final class DismissResumeListener implements DialogInterface.OnDismissListener {

    public final t.r.d $continuation;

    public DismissResumeListener(t.r.d continuation) {
        this.$continuation = continuation;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.$continuation.resumeWith(Boolean.valueOf(true));
    }
}
