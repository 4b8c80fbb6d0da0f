/*
 * Click handler for one option of a greeting dialog, built with the option's index, the dialog's
 * root view, a Kotlin callback and the dialog itself.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.ralmenix.ViewIds;
import kotlin.jvm.functions.Function1;

/**
 * Hands the text of the chosen greeting (0 to 2: tvContent1 to tvContent3) to the listener, then
 * closes the dialog.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int index;
    public final View dialogView;
    public final Function1 listener;
    public final Dialog dialog;

    public OptionClickListener(int index, View dialogView, Function1 listener, Dialog dialog) {
        this.index = index;
        this.dialogView = dialogView;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Any index but 0 or 1, such as 5 or -1, reads tvContent3.
        int id = index == 0 ? ViewIds.tvContent1 : index == 1 ? ViewIds.tvContent2 : ViewIds.tvContent3;
        listener.invoke(((TextView) dialogView.findViewById(id)).getText());
        // Reached only after invoke returns, so a throwing listener leaves the dialog open.
        dialog.dismiss();
    }
}
