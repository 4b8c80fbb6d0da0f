/*
 * Click listener that invokes a no-argument callback and then dismisses its dialog, in that order.
 */
package app.dialog2;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ConfirmClickListener implements View.OnClickListener {
    public final Function0 callback;
    public final Dialog dialog;

    @Override
    public final void onClick(View view) {
        this.callback.invoke();
        this.dialog.dismiss();
    }

    public ConfirmClickListener(Function0 callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }
}
