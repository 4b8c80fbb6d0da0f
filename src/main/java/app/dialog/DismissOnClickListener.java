/*
 * Closes the held dialog when the view it is set on is clicked, and performs nothing more.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {

    public final Dialog $dialog;

    public DismissOnClickListener(String str, Dialog dialog) {
        this.$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.$dialog.dismiss();
    }
}
