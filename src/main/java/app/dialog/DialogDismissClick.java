/*
 * Click listener that dismisses its dialog. The constructor accepts update info and a context but
 * keeps only the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.update.model.UpdateInfo;

public final class DialogDismissClick implements View.OnClickListener {
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }

    public DialogDismissClick(UpdateInfo updateInfo, Context context, Dialog dialog) {
        this.dialog = dialog;
    }
}
