/*
 * Dispatches clicks by an action code fixed at construction. Code 0 empties the uid input field of
 * the target activity, and code 1 closes that activity. The target must be a UserQueryActivity for
 * either code, because both casts assume it.
 */
package com.galbeto.ralmenix.internal.activity.user;

import android.view.View;
import android.widget.EditText;

import app.ralmenix.ViewIds;

public final class ClickActionListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public ClickActionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((EditText) ((UserQueryActivity) this.target).findView(ViewIds.etUid)).setText("");
                return;
            case 1:
                ((UserQueryActivity) this.target).finish();
                return;
            default:
                throw null;
        }
    }
}
