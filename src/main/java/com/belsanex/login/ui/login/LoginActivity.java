/*
 * Runs the phone-number login screen: the user picks a dialing area from a popup list, types a
 * number and asks for a verification code, or signs in with Facebook or Google instead. onCreate
 * binds the views, reads the launch extras that shape the title bar, creates the presenter and
 * asks it for area codes. The presenter answers through the LoginView callbacks, which store the
 * codes, show errors or move on to CodeActivity. Third-party sign-in results return through
 * onActivityResult to the helper objects, and onDestroy detaches those helpers before releasing
 * the presenter.
 */
package com.belsanex.login.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import app.base.service.locator.core.ISPService;
import app.resource.IspLoginService;
import app.resource.LayoutRes;
import app.resource.ResourceIds;
import app.resource.ResourceStrings;
import c.h.a.phonearea.PhoneAreaAdapter;
import c.h.a.api.ConfigResponse;
import c.h.a.core.DebugActivity;
import c.h.a.core.security.GaloLog;
import c.h.a.core.presenter.Destroyable;
import app.sms.CountdownState;
import login.thirdparty.FacebookLoginHelper;
import login.thirdparty.GoogleLoginHelper;
import login.thirdparty.ThirdLoginManager;
import app.login.presenter.LoginPresenter;
import app.login.presenter.LoginPresenterApi;
import app.login.presenter.LoginView;
import app.login.presenter.PhoneTextWatcher;

import com.belsanex.login.ui.code.CodeActivity;
import com.belsanex.login.widget.WrapContentLinearLayoutManager;
import com.facebook.FacebookSdk;
import com.facebook.ProfileTracker;
import com.gyf.immersionbar.ImmersionBar;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.List;

import kotlin.Unit;

/**
 * 手机号登录：输入手机号界面
 */
public class LoginActivity extends DebugActivity implements LoginView, View.OnClickListener {

    public ImageView backButton;
    public TextView titleText;
    public TextView phoneAreaText;
    public TextView phoneAreaImgText;
    public EditText phoneEdit;
    public ImageView clearButton;
    public TextView errorText;
    public TextView getCodeButton;
    public TextView facebookButton;
    public TextView googleButton;
    public TextView policyText;

    public PopupWindow areaPopup;

    public GoogleLoginHelper googleHelper;
    public FacebookLoginHelper facebookHelper;

    /**
     * Read from the launch extras in onCreate; with the defaults (false, true) the back button and
     * the skip text both show and the title is left as laid out.
     */
    public boolean bindPhone = false;
    public boolean showSkip = true;
    public String from;
    public String token;

    /**
     * Null until the presenter calls showAreaCodes; while null or empty, tapping the area label
     * does nothing.
     */
    public List<ConfigResponse.Country> areaCodes;

    /**
     * Set only through attach, so every presenter call either checks for null or runs after the
     * presenter has been built in onCreate.
     */
    public LoginPresenterApi presenter;

    @Override public void attach(LoginPresenterApi presenter) {
        this.presenter = presenter;
    }

    /**
     * Request code 444 lets onActivityResult recognise the code screen's result; this screen also
     * finishes right away, so back navigation skips it.
     */
    @Override public void onLoginSuccess(String phone, String token, String internationalToken, String target, String country_status) {
        CodeActivity.launch(LoginActivity.this, 444, phone, token, internationalToken, target, bindPhone, showSkip, country_status, from);
        finish();
    }

    @Override public void onThirdPartyLoginSuccess() {
        LoginActivity.this.finish();
    }

    @Override public void showError(String msg) {
        errorText.setText(msg);
    }

    @Override public void showAreaCodes(List<ConfigResponse.Country> codes) {
        areaCodes = codes;
    }

    /**
     * Selecting an area hands it to the presenter, shows its code and closes the popup. areaPopup
     * is set before this can fire, because the listener is attached only to that popup's adapter.
     */
    public PhoneAreaAdapter.AreaSelectListener areaSelectListener = new PhoneAreaAdapter.AreaSelectListener() {
        @Override public void onSelected(ConfigResponse.Country code) {
            if (presenter != null) {
                presenter.setAreaCode(code);
            }
            // A null selection still reaches the presenter, but leaves both area labels unchanged;
            // the popup closes in either case.
            if (code != null) {
                phoneAreaImgText.setText(code.code);
                phoneAreaText.setText(code.mcc);
            }
            areaPopup.dismiss();
        }
    };

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook callback manager first, whatever its request code,
        // because that manager filters for its own requests.
        if (facebookHelper != null && facebookHelper.callbackManager != null) {
            facebookHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        }

        if (googleHelper != null) {
            // 103 matches the request code used when the Google sign-in intent is started in
            // onClick.
            if (requestCode == 103) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    googleHelper.handleAccount(task.getResult(ApiException.class));
                } catch (ApiException e) {
                    if (e.getStatusCode() != 16 && e.getStatusCode() != 12501) {
                        e.getStatusCode();
                    }
                    GaloLog.error("GoogleLoginService", "signInResult:failed code=" + e.getStatusCode());
                    // A null result tells the Google helper that sign-in failed, so it is
                    // delivered after every ApiException, including a cancelled attempt.
                    googleHelper.deliverResult(null);
                }
            }
        }

        // Closes this screen when the code screen, started with 444, reports success.
        if (requestCode == 444 && resultCode == RESULT_OK) {
            finish();
        }
    }


    @SuppressWarnings("ConstantConditions")
    @Override public void onClick(View v) {
        if (v.getId() == ResourceIds.top_title_back) {
            finish();
        }
        else if (v.getId() == ResourceIds.login_phone_area_tv) {
            // The popup's adapter is built from areaCodes, so the list can't open before the
            // presenter has supplied at least one code.
            if (areaCodes == null || areaCodes.isEmpty()) {
                return;
            }
            // Hides the keyboard first so it does not cover the popup.
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            int yoff = app.util2.AppUtilsKt.dpToPx(this, 5F);

            // The popup is built once, on the first tap, and reused afterwards; the listener is
            // attached before the first show so selections always reach areaSelectListener.
            if (areaPopup == null) {
                View contentView = LayoutInflater.from(this).inflate(LayoutRes.login_view_phone_area, null);
                RecyclerView areaList = contentView.findViewById(ResourceIds.phone_area_list);

                areaList.setLayoutManager(new WrapContentLinearLayoutManager(this));
                PhoneAreaAdapter areaCodeAdapter = new PhoneAreaAdapter(this, areaCodes);
                areaCodeAdapter.selectListener = areaSelectListener;
                areaList.setAdapter(areaCodeAdapter);

                // 249 by 350 dp, converted to pixels for this device.
                PopupWindow popupWindow = new PopupWindow(contentView, app.util2.AppUtilsKt.dpToPx(this, 249F), app.util2.AppUtilsKt.dpToPx(
                        this, 350F));
                // Focusable plus a background drawable lets a touch outside or the back key
                // dismiss the popup.
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                //设置popupWindow显示的位置，参照view
                int position = phoneAreaText.getWidth() / 2 - popupWindow.getWidth() / 2;
                // showAtLocation places the popup relative to the window, using the anchor view
                // only for its window token, so the popup sits at the start edge 5 dp down on both
                // the first and later shows.
                popupWindow.showAtLocation(phoneAreaText, Gravity.START, 0, yoff);
                areaPopup = popupWindow;
            } else {
                areaPopup.showAtLocation(phoneAreaImgText, Gravity.START, 0, yoff);
            }
        }
        else if (v.getId() == ResourceIds.login_get_code_btn) {
            if (presenter != null) {
                // The number is trimmed of surrounding spaces before the presenter checks it and
                // requests the code.
                presenter.sendVerificationCode(phoneEdit.getText().toString().trim());
            }
        }
        else if (v.getId() == ResourceIds.login_btn_with_facebook_btn) {
            if (facebookHelper == null) {
                facebookHelper = new FacebookLoginHelper(this);
            }
            // Clears the shared in-progress flag so a login left unfinished earlier does not block
            // this one.
            FacebookLoginHelper.loginInProgress = false;
            if (facebookHelper.activity != null) {
                // configure the app id before initializing the login SDK
                FacebookSdk.setApplicationId(ISPService.getService(IspLoginService.class).getFacebookAppId());
                try {
                    FacebookSdk.sdkInitialize(facebookHelper.activity.getApplicationContext(), facebookHelper.loginStartListener);
                } catch (Throwable err) {
                    err.printStackTrace();
                    // If initialization throws, a null result tells the helper the login failed.
                    facebookHelper.deliverResult(null);
                }
            }

            // The click is logged with the entry source even when the helper has no activity and
            // no login starts.
            String from = this.from;
            AnalyticsEvent builder = (AnalyticsEvent) EventFactory.create(
                    "login_facebook_btn");
            builder.put("from", from);
            builder.send();
        }
        else if (v.getId() == ResourceIds.login_btn_with_google_btn) {
            if (googleHelper == null) {
                googleHelper = new GoogleLoginHelper(this);
            }
            if (googleHelper.activity != null) {
                try {
                    String clientId = ISPService.getService(IspLoginService.class).getGoogleClientId();
                    GaloLog.debug("Google", "client id: " + clientId);
                    // Asks for email, id, profile and an ID token for the configured client id;
                    // the sign-in screen's answer comes back to onActivityResult under request
                    // 103.
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail().requestId().requestProfile().requestIdToken(clientId).build();
                    GoogleSignInClient client = GoogleSignIn.getClient(googleHelper.activity, options);
                    googleHelper.activity.startActivityForResult(client.getSignInIntent(), 103);
                } catch (Exception err) {
                    GaloLog.logError(err);
                }
            }

            String from = this.from;
            AnalyticsEvent builder = (AnalyticsEvent) EventFactory.create(
                    "login_google_btn");
            builder.put("from", from);
            builder.send();
        }
        else if (v.getId() == ResourceIds.login_btm_policy) {
            ThirdLoginManager manager = ThirdLoginManager.InstanceHolder.INSTANCE;
            IspLoginService api = ISPService.getService(IspLoginService.class);
            if (api != null) {
                api.trackPolicyClick();
            }
            startActivity(new Intent(LoginActivity.this, PolicyWebActivity.class));
        }else if(v.getId() == ResourceIds.top_title_right_text){
            // Skipping is logged with the entry source before the screen closes.
            String from = this.from;
            AnalyticsEvent builder = (AnalyticsEvent) EventFactory.create(
                    "bind_phone_skip_btn");
            builder.put("from", from);
            builder.send();
            finish();
        }else if (v.getId() == ResourceIds.login_phone_clear) {
            // Clearing the text also hides the clear button until new input arrives.
            phoneEdit.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.login_act_login_new);

        backButton = findViewById(ResourceIds.top_title_back);
        if(backButton != null){
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
        }
        titleText = findViewById(ResourceIds.top_title_text);
        phoneAreaText  = findViewById(ResourceIds.login_phone_area_tv);
        phoneAreaImgText  = findViewById(ResourceIds.login_phone_area_img_tv);
        phoneEdit  = findViewById(ResourceIds.login_phone_edit_et);
        clearButton  = findViewById(ResourceIds.login_phone_clear);
        errorText  = findViewById(ResourceIds.login_phone_err_msg_tv);
        getCodeButton  = findViewById(ResourceIds.login_get_code_btn);
        facebookButton  = findViewById(ResourceIds.login_btn_with_facebook_btn);
        googleButton  = findViewById(ResourceIds.login_btn_with_google_btn);
        policyText  = findViewById(ResourceIds.login_btm_policy);


        /*
        条款及隐私政策
         */
        String btm_policy_msg = getResources().getString(ResourceStrings.login_btm_policy);
        Spanned spanned = null;
        // The policy string holds HTML; API 24 and later need an explicit mode, while older
        // versions only offer the one-argument form. An empty string leaves spanned null, which
        // shows as empty text.
        if (!TextUtils.isEmpty(btm_policy_msg)) {
            if (Build.VERSION.SDK_INT >= 24) {
                spanned = Html.fromHtml(btm_policy_msg, Html.FROM_HTML_MODE_COMPACT);
            } else {
                spanned = Html.fromHtml(btm_policy_msg);
            }
        }
        // set all in the legal information TextView
        policyText.setText(spanned);

        phoneAreaText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        googleButton.setOnClickListener(this);
        policyText.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));

        Intent intent = getIntent();
        if (intent != null) {
            intent.getBooleanExtra("debug", false);

            bindPhone = intent.getBooleanExtra("bind_phone", false);
            showSkip = intent.getBooleanExtra("show_skip", true);
            from = intent.getStringExtra("from");
            token = intent.getStringExtra("token");
        }

        // With skip shown during phone binding, the back button is hidden so the skip text is the
        // way out; without skip, binding retitles the screen as account verification.
        if(showSkip){
            if(bindPhone && backButton != null){
                backButton.setVisibility(View.INVISIBLE);
            }
        }else{
            if(bindPhone){
                titleText.setText(ResourceStrings.verify_account);
            }
        }
        View skipText = findViewById(ResourceIds.top_title_right_text);
        skipText.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        skipText.setOnClickListener(this);

        // The new presenter must have attached itself through attach by the next line, which calls
        // it without a null check.
        new LoginPresenter(this, this);
        presenter.loadAreaCodes(bindPhone, from, token);

        // Also created here so Play services availability can be checked; onClick reuses this
        // helper instead of building another.
        if (googleHelper == null) {
            googleHelper = new GoogleLoginHelper(this);
        }

        // The Google button is hidden when the helper has no activity or Play services report
        // anything other than SUCCESS.
        boolean available = googleHelper.activity != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(googleHelper.activity) == ConnectionResult.SUCCESS;
        if (!available) {
            googleButton.setVisibility(View.GONE);
        }

        String from = this.from;
        AnalyticsEvent builder = (AnalyticsEvent) EventFactory.create("login_page_create");
        builder.put("from", from);
        builder.send();

        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false, 0.2f).init();

        //recover the state of last phone login;
        CountdownState stated= CountdownState.getInstance();
        // A saved countdown counts only when phone, reCAPTCHA token and national code are all
        // non-empty; otherwise empty strings are passed with false.
        if(!TextUtils.isEmpty(stated.phone) && !TextUtils.isEmpty(stated.recaptchaToken) && !TextUtils.isEmpty(stated.nationalCode)){
            onStateChecked(true, stated.phone, stated.nationalCode, stated.recaptchaToken, stated.recaptcha, stated.smsKey);
        }else{
            onStateChecked(false, "", "", "", "","");
        }
    }

    /**
     * Reads the flag and returns null, so the restored values have no effect on this screen.
     */
    public static Unit onStateChecked(Boolean isAvailable, String phone, String nationalCode, String recaptchaToken, String recaptcha, String key) {
        isAvailable.booleanValue();
        return null;
    }

    @Override public void onDestroy() {
        // The helpers' activity references are cleared so their callbacks can no longer reach this
        // destroyed screen.
        if (this.googleHelper != null) {
            this.googleHelper.activity = null;
        }
        if (this.facebookHelper != null) {
            ProfileTracker tracker = this.facebookHelper.loginTracker;
            if (tracker != null && tracker.isTracking()) {
                tracker.stopTracking();
            }
            // Reset here too, so a login abandoned by closing the screen does not leave the shared
            // flag set for the next instance.
            FacebookLoginHelper.loginInProgress = false;
            this.facebookHelper.activity = null;
        }
        if (this.presenter != null) {
            presenter.onDestroy();
        }
        // The superclass runs last, after the helpers and presenter have been released.
        super.onDestroy();
    }

    /**
     * Passes its arguments as the extras onCreate reads; a null context starts nothing and gives
     * no error.
     */
    public static void launch(Context ctx, boolean isDebug, boolean isBindPhone, boolean isShowSkip, String from, String token) {
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.putExtra("debug", isDebug);
        intent.putExtra("bind_phone", isBindPhone);
        intent.putExtra("show_skip", isShowSkip);
        intent.putExtra("from", from);
        intent.putExtra("token", token);
        ctx.startActivity(intent);
    }

}
