/*
 * Runs the screen where the user types a one-time code sent to their phone, either to sign in or
 * to bind a phone. onCreate inflates the views, reads the phone data from the Intent that launch
 * builds, and hands it to a presenter through startVerification. From then on the presenter drives
 * the screen through the CodeViewContract callbacks (countdown, resend, errors, loading, success),
 * and clicks are forwarded back to it. The presenter reference is the shared state: every
 * forwarding call skips when it is null, and onDestroy releases it.
 */
package com.belsanex.login.ui.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.resource.LayoutRes;
import app.login.core.ResourceColors;
import app.resource.ResourceIds;
import app.resource.ResourceStrings;
import c.h.a.core.DebugActivity;
import c.h.a.core.presenter.Destroyable;
import app.login.code.presenter.CodeInputWatcher;
import app.login.code.presenter.CodePresenterContract;
import app.login.code.presenter.CodePresenterImpl;
import app.login.code.presenter.CodeViewContract;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import common.text.StringUtils;

import com.belsanex.login.ui.login.LoginActivity;
import com.belsanex.login.widget.VerifyCodeEt;

public class CodeActivity extends DebugActivity implements CodeViewContract, View.OnClickListener {
    public ImageView backButton;
    /**
     * Set from the bind_phone extra in onCreate; it picks the analytics label for back clicks.
     */
    public boolean bindPhone = false;
    public CodePresenterContract presenter;
    public TextView resendButton;
    public TextView titleText;
    public TextView tipsText;
    public TextView errorTips;
    public VerifyCodeEt verifyCodeInput;
    public TextView loginButton;

    @Override
    public void attach(final CodePresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void hideLoading() {
        // Read into a local and null-checked because the view is only assigned in onCreate.
        final VerifyCodeEt verifyCodeEt = this.verifyCodeInput;
        if (verifyCodeEt != null) {
            verifyCodeEt.reset();
        }
    }

    @Override
    public void enableResend() {
        this.resendButton.setText(ResourceStrings.resend_code);
        this.resendButton.setTextColor(ContextCompat.getColor(this, ResourceColors.resend_code_color));
    }

    @Override
    public void showError(final String text) {
        this.errorTips.setText(text);
    }

    /**
     * Sends an otp_back_btn event whose from value is bind_phone or login, depending on which flow
     * opened the screen.
     */
    public final void trackBackClick() {
        if (bindPhone) {
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("otp_back_btn");
            event.put("from", "bind_phone");
            event.send();
        } else {
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("otp_back_btn");
            event.put("from", "login");
            event.send();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        final CodePresenterContract presenter = this.presenter;
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key reopens LoginActivity before super finishes this screen, whereas the
        // title-bar back button in onClick only finishes.
        trackBackClick();
        startActivity(new Intent(this, LoginActivity.class));
        super.onBackPressed();
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == ResourceIds.top_title_back) {
            trackBackClick();
            this.finish();
        } else if (view.getId() == ResourceIds.code_login_btn) {
            final CodePresenterContract presenter = this.presenter;
            if (presenter != null) {
                // Whitespace around the typed code is trimmed before the presenter submits it.
                presenter.sendCode(this.verifyCodeInput.getTextStr().trim());
            }
        } else if (view.getId() == ResourceIds.tvResend) {
            final CodePresenterContract presenter2 = this.presenter;
            if (presenter2 != null) {
                presenter2.resendCode();
            }
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(LayoutRes.login_act_code);
        (this.backButton = this.findViewById(ResourceIds.top_title_back)).setVisibility(View.VISIBLE);
        this.titleText = this.findViewById(ResourceIds.top_title_text);
        this.titleText.setText(ResourceStrings.login_title);
        this.tipsText = this.findViewById(ResourceIds.tvTips);
        this.verifyCodeInput = this.findViewById(ResourceIds.verifyCodeEt);
        this.errorTips = this.findViewById(ResourceIds.tvErrorTips);
        this.loginButton = this.findViewById(ResourceIds.code_login_btn);
        this.resendButton = this.findViewById(ResourceIds.tvResend);
        // The activity itself handles all three clicks and tells them apart by view id in onClick.
        this.backButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.resendButton.setOnClickListener(this);
        this.verifyCodeInput.inputListener = new CodeInputWatcher(this);
        final Intent intent = this.getIntent();
        // Without an Intent nothing is tracked and no presenter is created or started.
        if (intent != null) {
            final String nationCode = intent.getStringExtra("nation_code");
            final String phone = intent.getStringExtra("phone");
            final String key = intent.getStringExtra("key");
            final String recaptcha = intent.getStringExtra("recaptcha");
            final String token = intent.getStringExtra("token");
            final String from = intent.getStringExtra("from");
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("code_page_create");
            event.put("from", from);
            event.send();
            // show_skip defaults to true and bind_phone to false when the caller did not set them.
            final boolean showSkip = intent.getBooleanExtra("show_skip", true);
            this.bindPhone = intent.getBooleanExtra("bind_phone", false);
            // The tip text fills the send_code_msg format with the nation code joined to the phone
            // number by StringUtils.join.
            this.tipsText.setText(String.format(this.getString(ResourceStrings.send_code_msg), StringUtils.join(nationCode, phone)));
            // The title switches to verify_account only for a bind-phone flow that hides skipping,
            // that is show_skip false with bind_phone true; any other pair keeps login_title.
            if (!showSkip && this.bindPhone) {
                this.titleText.setText(ResourceStrings.verify_account);
            }
            // The new presenter attaches itself to this view through attach.
            if (this.presenter == null) {
                new CodePresenterImpl(this, this);
            }
            // Hands every extra read above to the presenter, which starts verification for this
            // phone number.
            this.presenter.startVerification(phone, nationCode, key, recaptcha, this.bindPhone, token, from);
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is released before super.onDestroy, while the activity is still alive.
        final Destroyable presenter = this.presenter;
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Opens this screen for a result and returns without doing anything if activity is null. The
     * extra keys must match those read in onCreate. The caller receives RESULT_OK under
     * requestCode once onLoginSuccess runs.
     */
    public static void launch(final Activity activity, final int requestCode, final String nationCode, final String phone, final String key, final String recaptcha, final boolean bindPhone, final boolean showSkip, final String token, final String from) {
        if (activity == null) {
            return;
        }
        final Intent intent = new Intent(activity, CodeActivity.class);
        intent.putExtra("nation_code", nationCode);
        intent.putExtra("phone", phone);
        intent.putExtra("key", key);
        intent.putExtra("recaptcha", recaptcha);
        intent.putExtra("show_skip", showSkip);
        intent.putExtra("bind_phone", bindPhone);
        intent.putExtra("token", token);
        intent.putExtra("from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void fillCode(final String textStr) {
        this.verifyCodeInput.setTextStr(textStr);
    }

    @Override
    public void showCountdown(final int i) {
        // Shows the remaining seconds in white text; for example, 30 fills the resend_code_in_s
        // format with 30. enableResend later restores the plain label and its own colour.
        this.resendButton.setText(String.format(this.getString(ResourceStrings.resend_code_in_s), i));
        this.resendButton.setTextColor(ContextCompat.getColor(this, ResourceColors.text_color_white));
    }

    @Override
    public void onLoginSuccess() {
        // -1 is Activity.RESULT_OK, which is reported to the caller of launch.
        this.setResult(-1);
        this.finish();
    }
}
