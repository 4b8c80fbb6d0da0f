/*
 * Watches the code field of CodeActivity: on each edit it styles the login button by whether
 * exactly four characters are entered, submits a four-character entry to the activity's presenter,
 * and clears the error tip.
 */
package app.login.code.presenter;

import android.text.Editable;

import app.core.security.TextWatcherAdapter;

import com.belsanex.login.ui.code.CodeActivity;

import app.R;

public class CodeInputWatcher extends TextWatcherAdapter{


    public final CodeActivity activity;

    public CodeInputWatcher(CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is checked before trimming but the trimmed text is sent, so " 123" passes here
        // and is then rejected by sendCode.
        boolean canSend = activity.verifyCodeInput.getTextStr().length() == 4;
        if (canSend) {
            activity.loginButton.setBackgroundResource(R.drawable.bg_login_game_play_btn);
            CodePresenterContract presenter = activity.presenter;
            if (presenter != null)
                presenter.sendCode(activity.verifyCodeInput.getTextStr().trim());
        } else {
            activity.loginButton.setBackgroundResource(R.drawable.bg_login_normal_amount_radio);
            activity.loginButton.setTextColor(activity.getResources().getColor(R.color.text_color_white));
        }
        activity.errorTips.setText("");
    }
}
