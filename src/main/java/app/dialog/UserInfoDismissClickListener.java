/*
 * Closes the held dialog when the view it is registered on is clicked, and onClick triggers no
 * further work.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

public final class UserInfoDismissClickListener implements View.OnClickListener {
    public final Dialog $dialog;

    public UserInfoDismissClickListener(final Context context, final UserInfo userInfo, final Dialog $dialog) {
        this.$dialog = $dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.$dialog.dismiss();
    }
}
