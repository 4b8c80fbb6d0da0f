/*
 * A single Observer whose behaviour is chosen by the integer passed at construction, used by
 * UserAvatarActivity.loadData. Type 0 watches the uploaded avatar URL and navigates to
 * MainActivity once the profile update result is also present. Types 1 and 2 receive message
 * strings from the profile and upload models; they dismiss the loading dialog and toast the
 * message. The activity is held as an Object and cast back on each call.
 */
package com.galbeto.ralmenix.internal.activity.login;

import android.app.Dialog;

import androidx.lifecycle.Observer;

import app.common.AppContext;
import analytics.EventTracker;
import toolkit.base.android.ui.toast.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class UserAvatarObserver<T> implements Observer {
    public final int type;
    public final Object activity;

    @Override
    public final void onChanged(Object type) {
        switch (this.type) {
            case 0: {
                String it = (String) type;
                // A null URL is ignored. Without a profile result, navigation is left to the
                // profile observer in the activity.
                if (it != null && UserAvatarActivity.getUpdateUserModel((UserAvatarActivity) activity).liveData.getValue() != null) {
                    new EventTracker("upload_avatar").report();
                    ((UserAvatarActivity) activity).navigateToMain();
                }
                break;
            }
            case 1: {
                String it = (String) type;
                Dialog dialog = ((UserAvatarActivity) activity).loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null message throws here, after the dialog has already been dismissed, so no
                // toast is shown.
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Intrinsics.checkNotNullParameter(it, "content");
                Logger.showToast(AppContext.getContext(), it);
                break;
            }
            case 2: {
                String it = (String) type;
                Dialog dialog = ((UserAvatarActivity) activity).loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Intrinsics.checkNotNullExpressionValue(it, "it");
                Intrinsics.checkNotNullParameter(it, "content");
                Logger.showToast(AppContext.getContext(), it);
                break;
            }
            // Only types 0 to 2 are handled. Any other type throws a NullPointerException on the
            // first change.
            default:
                throw null;
        }
    }

    /**
     * i selects the branch in onChanged, and obj must be a UserAvatarActivity for the casts to
     * succeed.
     */
    public UserAvatarObserver(int i, Object obj) {
        this.type = i;
        this.activity = obj;
    }
}
