package app.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Runs the action before closing, so if it throws the dialog stays open.
 */
public final class RunThenDismissClickListener implements View.OnClickListener {
    public final t.u.b.a $action;
    public final Dialog $dialog;

    public RunThenDismissClickListener(final t.u.b.a $action, final Dialog $dialog) {
        this.$action = $action;
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$action.a();
        this.$dialog.dismiss();
    }
}
