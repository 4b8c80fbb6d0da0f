package app.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog first, so the action runs with the dialog already gone.
 */
public final class DismissThenRunClickListener implements View.OnClickListener {
    public final t.u.b.a $action;
    public final Dialog $dialog;

    public DismissThenRunClickListener(final String s, final String s2, final int n, final Dialog $dialog, final t.u.b.a $action) {
        this.$dialog = $dialog;
        this.$action = $action;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
        this.$action.a();
    }
}
