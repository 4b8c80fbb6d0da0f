/*
 * Closes the held dialog and records a "user_pro_un_cancel" tracking event each time the attached
 * view is clicked.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import analytics.EventTracker;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import kotlin.jvm.functions.Function0;

public final class UnfollowCancelClickListener implements View.OnClickListener {

    public final Dialog $dialog;

    public UnfollowCancelClickListener(Context context, UserInfo userInfo, Dialog dialog, Function0 action) {
        this.$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.$dialog.dismiss();
        // The event is sent after the dismiss call, once for every click.
        new EventTracker("user_pro_un_cancel").report();
    }
}
