/*
 * Dismisses the dialog given at construction each time the view carrying this listener is clicked,
 * and does nothing else.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public DialogDismissClickListener(final Dialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
