/*
 * Click listener that dismisses the given dialog and does nothing else, as used by a close button.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseClick implements View.OnClickListener {
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogCloseClick(Dialog dialog) {
        this.dialog = dialog;
    }
}
