/*
 * Updates the login screen on each change to the phone field. The get-code button's background
 * switches between active and gray by the presenter's isValidPhone rule, for example gray at three
 * characters and active at four. The clear button shows only while the field has text. The phone
 * value is read from the activity's field, not from the Editable argument.
 */
package app.login.presenter;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.R;
import app.core.security.TextWatcherAdapter;
import common.text.StringUtils;

import com.belsanex.login.ui.login.LoginActivity;

public class PhoneTextWatcher extends TextWatcherAdapter {
    public final LoginActivity activity;

    public PhoneTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = StringUtils.getText(activity.phoneEdit);
        if (activity.presenter.isValidPhone(phone)) {
            activity.getCodeButton.setBackgroundResource(R.drawable.shape_bg_next);
        } else {
            activity.getCodeButton.setBackgroundResource(R.drawable.shape_bg_next_gray);
        }
        if (!TextUtils.isEmpty(phone)) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.INVISIBLE);
        }
        // Any edit to the number clears the previous error.
        activity.errorText.setText("");
    }
}
