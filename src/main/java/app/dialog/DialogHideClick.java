/*
 * Click listener that only dismisses the dialog it was built with; nothing else happens on the
 * click.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogHideClick implements View.OnClickListener {
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogHideClick(Dialog dialog) {
        this.dialog = dialog;
    }
}
