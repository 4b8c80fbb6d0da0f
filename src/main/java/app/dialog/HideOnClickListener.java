/*
 * Dismisses the held dialog when the view it is registered on is clicked, and performs nothing
 * else.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class HideOnClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public HideOnClickListener(final String s, final Dialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
