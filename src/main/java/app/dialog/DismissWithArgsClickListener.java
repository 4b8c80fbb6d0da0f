/*
 * Closes the held dialog when the view it is attached to is clicked, and onClick does nothing
 * beyond that dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;

public final class DismissWithArgsClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public DismissWithArgsClickListener(final Dialog dialog, final int n, final int n2, final Context context, final int n3, final Function1 callback) {
        this.$dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
