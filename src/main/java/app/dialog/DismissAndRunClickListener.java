/*
 * Closes the dialog first and then runs the supplied action, so the action executes after the
 * dismiss call has been made.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.jvm.functions.Function0;

public final class DismissAndRunClickListener implements View.OnClickListener {
    public final Dialog $dialog;
    public final Function0 $action;

    public DismissAndRunClickListener(final Context context, final UserInfo userInfo, final Dialog $dialog, final Function0 action) {
        this.$dialog = $dialog;
        this.$action = action;
    }

    @Override
    public final void onClick(final View view) {
        // Dismiss is called before invoke, so an exception thrown by the action does not leave the
        // dialog open.
        this.$dialog.dismiss();
        this.$action.invoke();
    }
}
