/*
 * One click listener class serves three SettingActivity buttons. The action code chosen at
 * construction decides what a click does, and target holds the activity it acts on.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.content.Intent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class SettingClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Cast to SettingActivity on every click.
     */
    public final Object target;

    // action 0: back, 1: block list, 2: logout
    @Override
    public final void onClick(View view) {
        int action = this.action;
        if (action == 0) {
            ((SettingActivity) this.target).finish();
        } else if (action == 1) {
            SettingActivity settingActivity = (SettingActivity) this.target;
            Intrinsics.checkParameterIsNotNull(settingActivity, "context");
            settingActivity.startActivity(new Intent(settingActivity, BlockListActivity.class));
        } else if (action == 2) {
            SettingActivity.showLogoutConfirm((SettingActivity) this.target);
        } else {
            // Any action code other than 0, 1 or 2 reaches throw null and raises a
            // NullPointerException.
            throw null;
        }
    }

    public SettingClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
}
