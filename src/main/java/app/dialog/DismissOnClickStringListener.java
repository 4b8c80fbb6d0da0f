/*
 * Dismisses the stored dialog on every click of the view it is registered on, and onClick takes no
 * other step.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickStringListener implements View.OnClickListener {
    public final Dialog $dialog;

    public DismissOnClickStringListener(final String s, final Dialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
