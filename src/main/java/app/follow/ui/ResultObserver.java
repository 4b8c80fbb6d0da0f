/*
 * Reacts to the upload model's LiveData for MeFragment, using the index chosen at construction: 0
 * treats the value as an avatar URL and reloads the avatar, and 1 shows it as a toast message.
 * Both then dismiss the fragment's loading dialog. Any other index reaches throw null, which
 * raises a NullPointerException.
 */
package app.follow.ui;

import android.app.Dialog;

import androidx.lifecycle.Observer;

import app.common.AppContext;
import toolkit.base.android.ui.toast.Logger;

public final class ResultObserver<T> implements Observer {
    public final int index;
    public final Object target;

    public ResultObserver(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int n = this.index;
        if (n != 0) {
            if (n != 1) {
                throw null;
            }
            String string = (String)value;
            Logger.toast(AppContext.getInstance(), string);
            Dialog dialog = MeFragment.access$getLoadingDialog((MeFragment)this.target);
            if (dialog != null) {
                dialog.dismiss();
            }
        } else {
            String string = (String)value;
            MeFragment.access$loadAvatar((MeFragment)this.target, string);
            Dialog dialog = MeFragment.access$getLoadingDialog((MeFragment)this.target);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
