/*
 * Dismisses the held dialog whenever the view it is registered on is clicked, and onClick performs
 * no other action itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class ContextCloseClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public ContextCloseClickListener(final Context context, final int n, final Dialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
