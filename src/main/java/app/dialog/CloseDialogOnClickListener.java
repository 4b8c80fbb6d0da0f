/*
 * Dismisses the held dialog whenever the view this listener is set on is clicked, with no further
 * work.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogOnClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public CloseDialogOnClickListener(final String s, final Dialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
