/*
 * Runs the supplied action while the dialog is still showing, then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class RunThenDismissClickListener implements View.OnClickListener {
    public final Function0 $action;
    public final Dialog $dialog;

    public RunThenDismissClickListener(final Function0 $action, final Dialog $dialog) {
        this.$action = $action;
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        // If the action throws, the dismiss below is skipped and the dialog stays open.
        this.$action.invoke();
        this.$dialog.dismiss();
    }
}
