/*
 * Dismisses the held dialog and then invokes the supplied action, the reverse order of
 * RunThenDismissClickListener.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissThenRunClickListener implements View.OnClickListener {
    public final Function0 $action;
    public final Dialog $dialog;

    public DismissThenRunClickListener(final String s, final String s2, final int n, final Dialog $dialog, final Function0 $action) {
        this.$dialog = $dialog;
        this.$action = $action;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
        // An exception from the action still leaves the dialog dismissed, because dismiss has
        // already been called.
        this.$action.invoke();
    }
}
