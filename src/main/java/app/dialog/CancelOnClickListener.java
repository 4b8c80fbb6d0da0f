/*
 * Closes the held dialog when the view it is attached to is clicked, and the click does nothing
 * else here.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class CancelOnClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public CancelOnClickListener(final String s, final Dialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
