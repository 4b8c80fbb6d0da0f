/*
 * Closes the stored dialog on each click of the view it is registered on, and takes no other step.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class CloseOnClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public CloseOnClickListener(final String s, final Dialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
