/*
 * Handles the two header buttons of UserInfoChangeActivity; the action code given at construction
 * picks the branch. Code 0 goes back, and code 1 submits the collected profile edits. The submit
 * path reads pending edits from the params map on the activity's SettingsViewModel, shows the
 * activity's loading dialog and passes the values to ProfileUpdateViewModel.updateUserInfo. The
 * observers registered in the activity's loadData later dismiss that dialog. Both view models must
 * already be set by the activity's initView.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.view.View;

import app.viewmodel.ProfileUpdateViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for back, 1 for save. Any other value throws a
     * NullPointerException on click.
     */
    public final int action;
    /**
     * Cast to UserInfoChangeActivity in both branches, so it must be that activity.
     */
    public final Object target;

    public ClickHandler(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((UserInfoChangeActivity) this.target).onBackPressed();
                break;
            case 1:
                // Nothing is sent when no row was edited, because loadData and the success
                // observer clear this map. In that case no dialog is shown either.
                if (!UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.isEmpty()) {
                    UserInfoChangeActivity.getLoadingDialog((UserInfoChangeActivity) this.target).show();
                    UserInfoChangeActivity activity = (UserInfoChangeActivity) this.target;
                    ProfileUpdateViewModel updateModel = activity.updateModel;
                    if (updateModel != null) {
                        // A key missing from params yields null here, so only the edited fields
                        // carry values.
                        updateModel.updateUserInfo(
                                UserInfoChangeActivity.getOptionModel(activity).params.get("nickname"),
                                UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.get("born"),
                                UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.get("gender"),
                                UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.get("purpose"),
                                UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.get("interests"),
                                null,
                                UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.get("intro"),
                                null,
                                UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.get("profession"),
                                UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.get("education"),
                                UserInfoChangeActivity.getOptionModel((UserInfoChangeActivity) this.target).params.get("language"),
                                null,
                                null,
                                null,
                                null);
                        return;
                    }

                    Intrinsics.throwUninitializedPropertyAccessException("mUpdateModel");
                    throw null;
                }
                break;
            default:
                throw null;
        }

    }
}
