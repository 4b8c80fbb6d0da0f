/*
 * Closes the held dialog when the attached view is clicked, and onClick takes no further step
 * beyond that dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DismissOnlyClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public DismissOnlyClickListener(final String s, final String s2, final int n, final Dialog $dialog, final Function0 action) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
