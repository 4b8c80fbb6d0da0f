/*
 * Collects a new user's nickname, gender, birthday and purpose on one screen and submits them
 * through ProfileUpdateViewModel. initView gets the view model and the stored UserInfo,
 * initListener wires the clicks and a nickname text watcher, initData pre-fills the nickname, and
 * loadData observes the view model so each update result opens UserAvatarActivity. onClick changes
 * the gender and purpose state by view id and submits only when validateInput(true) passes. Back,
 * whether the toolbar icon or the hardware key, leads to a confirm dialog that logs out and
 * returns to SplashActivity. View lookups go through findViewCached, which keeps a lazily built
 * id-to-view map.
 */
package com.galbeto.ralmenix.internal.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import app.ralmenix.ViewIds;
import app.common.AppContext;
import app.account.repository.AccountRepository;
import app.base.BaseActivity;
import app.base.BaseViewModel;
import app.util.DialogFactory;
import app.dialog2.PickerDialogs;
import analytics.EventTracker;
import app.dialog.RunThenDismissClickListener;
import app.login.avatar.BirthdayPickCallback;
import app.viewmodel.ProfileUpdateViewModel;
import app.viewmodel.SendYxWelcomeCoroutineKt;
import toolkit.base.android.ui.toast.Logger;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.util2.AppUtils;
import app.util2.AppUtilsKt;

import pub.devrel.easypermissions.EasyPermissions;

import app.dialog2.DismissClickListener;

public final class UserBaseInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Maps view ids to views for findViewCached; it is created on first lookup, so it stays null
     * until a view is needed.
     */
    public HashMap _$_findViewCache;
    /**
     * Zero means no birthday has been chosen; validateInput enables confirm only when this is
     * above 0. It is sent as its decimal string.
     */
    public long birthday;
    /**
     * Holds "M" or "F". It starts as "M" to match the default gender selection and is read both
     * when submitting and when the update result arrives.
     */
    public String gender = "M";
    /**
     * Is 0 until a purpose icon is tapped, then 1 to 4 in icon order; it is reported only as the
     * "purpose" analytics parameter.
     */
    public int purpose;
    /**
     * Holds the element of R.array.purpose_value at index purpose minus 1; this string is what
     * gets submitted, and it stays empty if no purpose is picked.
     */
    public String purposeValue = "";
    public ProfileUpdateViewModel updateModel;
    public UserInfo userInfo;

    /**
     * Puts the drawable at the start edge of the text, using its intrinsic size, and clears the
     * other three edges. If the resource does not resolve, the view is left unchanged.
     */
    public final void setCompoundDrawable(int mDrawable, TextView mTextView) {
        Drawable drawable = ContextCompat.getDrawable(this, mDrawable);
        if (drawable != null) {
            mTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    @Override
    public void initView() {
        // The ViewModelProvider is scoped to this activity, so the same ProfileUpdateViewModel
        // instance survives configuration changes.
        ViewModel viewModel = new ViewModelProvider(this).get(ProfileUpdateViewModel.class);
        this.updateModel = (ProfileUpdateViewModel) viewModel;
        // May be null; initData and the nickname-change check in onClick both handle that case.
        this.userInfo = AccountRepository.INSTANCE.getUserInfo2();
    }

    @Override
    public void initListener() {
        ((ImageView) findViewCached(ViewIds.ivCommonBack)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.tvBirthday)).setOnClickListener(this);
        ((LinearLayout) findViewCached(ViewIds.llBoy)).setOnClickListener(this);
        ((LinearLayout) findViewCached(ViewIds.llGirl)).setOnClickListener(this);
        ((ImageView) findViewCached(ViewIds.ivIntimacy)).setOnClickListener(this);
        ((ImageView) findViewCached(ViewIds.ivMakeFriend)).setOnClickListener(this);
        ((ImageView) findViewCached(ViewIds.ivOneNight)).setOnClickListener(this);
        ((ImageView) findViewCached(ViewIds.ivKillTime)).setOnClickListener(this);
        ((TextView) findViewCached(ViewIds.tvConfirm)).setOnClickListener(this);
        ((EditText) findViewCached(ViewIds.etName)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Re-runs validation on every edit with the flag off, so the confirm button
                // background follows the input but no warning toast appears while typing.
                UserBaseInfoActivity.validateInput$default(UserBaseInfoActivity.this, false, 1);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    @Override
    public void initData() {
        String nickName;
        // Leaves the name field empty when there is no user info or no nickname.
        UserProperties userProperties = this.userInfo;
        if (!(userProperties == null || (nickName = userProperties.getNickName()) == null)) {
            ((EditText) findViewCached(ViewIds.etName)).setText(nickName);
        }
    }

    @Override
    public void loadData() {
        BaseViewModel viewModel = this.updateModel;
        // Emissions come from the updateUserInfo call made on confirm. Every emission opens the
        // avatar step, and this activity is not finished here.
        viewModel.liveData.observe(this, info -> {
            // Male users trigger an extra background request before moving on
            if (Intrinsics.areEqual((Object) this.gender, (Object) "M")) {
                // The coroutine runs in the view model's scope, so it can outlive this screen and
                // is cancelled only when the view model is cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.updateModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SendYxWelcomeCoroutineKt.sendYxWelcome(continuation));
            }
            startActivity(new Intent(this, UserAvatarActivity.class));
        });
    }

    public final void showExitDialog() {
        // On confirm, the callback reports "back_cover", logs out, and restarts at SplashActivity.
        // It finishes this activity so the user cannot return to a logged-out form.
        AppUtils.INSTANCE.showConfirmDialog(this, getString(R.string.cancel_alert), (String) null, () -> {
            new EventTracker("back_cover").report();
            AccountRepository.INSTANCE.logout();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return Unit.INSTANCE;
        }, getColor(R.color.red_ff55));
    }

    /**
     * Sets all four purpose checkmarks to the unselected image so that the caller can mark one. It
     * also refreshes the confirm button state without showing a toast.
     */
    public final void resetPurposeSelection() {
        validateInput(false);
        ((ImageView) findViewCached(ViewIds.ivIntimacySel)).setImageResource(R.mipmap.info_purpose_un);
        ((ImageView) findViewCached(ViewIds.ivMakeFriendSel)).setImageResource(R.mipmap.info_purpose_un);
        ((ImageView) findViewCached(ViewIds.ivOneNightSel)).setImageResource(R.mipmap.info_purpose_un);
        ((ImageView) findViewCached(ViewIds.ivKillTimeSel)).setImageResource(R.mipmap.info_purpose_un);
    }

    @Override
    public void onClick(View view) {
        Integer num;
        // The keyboard is hidden on every click, before dispatch. A null view leaves num null, so
        // no branch runs.
        AppUtilsKt.hideKeyboard(this);
        if (view != null) {
            num = Integer.valueOf(view.getId());
        } else {
            num = null;
        }
        // Dispatch compares against R.id values, while the views are fetched through ViewIds.
        if (num != null && num.intValue() == R.id.ivCommonBack) {
            showExitDialog();
        } else if (num != null && num.intValue() == R.id.tvBirthday) {
            // The result is handled by BirthdayPickCallback, which receives this activity.
            PickerDialogs.showDatePicker(this, new BirthdayPickCallback(this), true, null, 8);
        } else if (num != null && num.intValue() == R.id.llBoy) {
            this.gender = "M";
            ((TextView) findViewCached(ViewIds.alert)).setText(R.string.recommend_girl);
            ((LinearLayout) findViewCached(ViewIds.llBoy)).setBackgroundResource(R.drawable.shape_info_man_sel);
            ((TextView) findViewCached(ViewIds.tvBoy)).setTextColor(getColor(R.color.white));
            TextView textView = (TextView) findViewCached(ViewIds.tvBoy);
            setCompoundDrawable(R.mipmap.user_info_boy_select, textView);
            ((LinearLayout) findViewCached(ViewIds.llGirl)).setBackgroundResource(R.drawable.shape_info_sex_undef);
            ((TextView) findViewCached(ViewIds.tvGirl)).setTextColor(getColor(R.color.gray_b0));
            TextView textView2 = (TextView) findViewCached(ViewIds.tvGirl);
            setCompoundDrawable(R.mipmap.user_info_girl_un, textView2);
        } else if (num != null) {
            int intValue = num.intValue();
            if (intValue != R.id.llGirl) {
                if (intValue == R.id.ivIntimacy) {
                    // For example, tapping ivMakeFriend stores element [1] of the array and sets
                    // purpose to 2. Each branch resets all checkmarks before marking its own icon.
                    this.purposeValue = AppUtilsKt.getStringArray2(R.array.purpose_value)[0];
                    resetPurposeSelection();
                    ((ImageView) findViewCached(ViewIds.ivIntimacySel)).setImageResource(R.mipmap.info_purpose_sel);
                    this.purpose = 1;
                } else if (intValue == R.id.ivMakeFriend) {
                    this.purposeValue = AppUtilsKt.getStringArray2(R.array.purpose_value)[1];
                    resetPurposeSelection();
                    ((ImageView) findViewCached(ViewIds.ivMakeFriendSel)).setImageResource(R.mipmap.info_purpose_sel);
                    this.purpose = 2;
                } else if (intValue == R.id.ivOneNight) {
                    this.purposeValue = AppUtilsKt.getStringArray2(R.array.purpose_value)[2];
                    resetPurposeSelection();
                    ((ImageView) findViewCached(ViewIds.ivOneNightSel)).setImageResource(R.mipmap.info_purpose_sel);
                    this.purpose = 3;
                } else if (intValue == R.id.ivKillTime) {
                    this.purposeValue = AppUtilsKt.getStringArray2(R.array.purpose_value)[3];
                    resetPurposeSelection();
                    ((ImageView) findViewCached(ViewIds.ivKillTimeSel)).setImageResource(R.mipmap.info_purpose_sel);
                    this.purpose = 4;
                } else if (intValue == R.id.tvConfirm && validateInput(true)) {
                    EditText editText = (EditText) findViewCached(ViewIds.etName);
                    // Trimming here matches validateInput, which counts length only after trim.
                    // For example, "  ab " trims to "ab" and fails the minimum of 3.
                    String obj = StringsKt.trim(editText.getText()).toString();
                    // The numeric gender flag is derived from the same gender string: "M" gives 1
                    // and "F" gives 0.
                    int isMale = Intrinsics.areEqual((Object) this.gender, (Object) "M") ? 1 : 0;
                    // 30704 is the mask of arguments left at their defaults
                    this.updateModel.updateUserInfo(obj, String.valueOf(this.birthday), this.gender, this.purposeValue, null, null, null, null, null, null, null, Integer.valueOf(isMale), null, null, null);
                    EventTracker tracker = new EventTracker("choose_purpose");
                    tracker.addParam("purpose", String.valueOf(this.purpose));
                    tracker.report();
                    UserProperties userProperties = this.userInfo;
                    // Compares the submitted name with the stored nickname, so "change_nickname"
                    // also fires when there was no stored user info.
                    if (!Intrinsics.areEqual((Object) obj, (Object) (userProperties != null ? userProperties.getNickName() : null))) {
                        new EventTracker("change_nickname").report();
                    }
                }
            } else {
                // Switching to female only happens after the user confirms the alert
                Function0<Unit> onConfirm = () -> {
                    this.gender = "F";
                    ((TextView) findViewCached(ViewIds.alert)).setText(R.string.recommend_boy);
                    ((LinearLayout) findViewCached(ViewIds.llGirl)).setBackgroundResource(R.drawable.shape_info_girl_sel);
                    ((TextView) findViewCached(ViewIds.tvGirl)).setTextColor(getColor(R.color.white));
                    TextView textView3 = (TextView) findViewCached(ViewIds.tvGirl);
                    setCompoundDrawable(R.mipmap.user_info_girl_sel, textView3);
                    ((LinearLayout) findViewCached(ViewIds.llBoy)).setBackgroundResource(R.drawable.shape_info_sex_undef);
                    ((TextView) findViewCached(ViewIds.tvBoy)).setTextColor(getColor(R.color.gray_b0));
                    TextView textView4 = (TextView) findViewCached(ViewIds.tvBoy);
                    setCompoundDrawable(R.mipmap.user_info_boy_un, textView4);
                    return Unit.INSTANCE;
                };
                // The dialog uses a layout inflated without a parent, and its buttons are looked
                // up on that inflated view, not on the activity.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_female_alert, null);
                Dialog dialog = DialogFactory.instance.createBottomDialog(this, dialogView, false);
                TextView tvConfirm = dialogView.findViewById(R.id.tvConfirm);
                TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
                View ivClose = dialogView.findViewById(R.id.ivClose);
                // Only tvConfirm runs onConfirm before dismissing. Cancel and close just dismiss,
                // so gender stays as it was.
                tvConfirm.setOnClickListener(new RunThenDismissClickListener(onConfirm, dialog));
                tvCancel.setOnClickListener(new DismissClickListener(dialog));
                ivClose.setOnClickListener(new DismissClickListener(dialog));
                dialog.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it, so back never closes the screen
        // directly.
        if (i != 4) {
            return super.onKeyDown(i, keyEvent);
        }
        showExitDialog();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Forwards permission results to EasyPermissions, with this activity as the receiver of
        // its callbacks.
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr, new Object[]{this});
    }

    /**
     * Bit 0 of the mask means the flag was omitted, so z is forced to false; with mask 1 it always
     * validates silently.
     */
    public static boolean validateInput$default(UserBaseInfoActivity userBaseInfoActivity, boolean z, int i) {
        if ((i & 1) != 0) {
            z = false;
        }
        return userBaseInfoActivity.validateInput(z);
    }

    /**
     * Returns true only when the trimmed name has at least 3 characters and a birthday is set. The
     * z flag shows the nickname toast on a short name, and the button background tracks only the
     * birthday check.
     */
    public final boolean validateInput(boolean z) {
        EditText editText = (EditText) findViewCached(ViewIds.etName);
        if (StringsKt.trim(editText.getText()).length() < 3) {
            if (z) {
                Logger.warn(AppContext.getContext(), R.string.nick_name_tips);
            }
            return false;
        }
        // With a valid name, the result depends on the birthday alone. For example, a birthday of
        // 0 gives the disabled-looking background and a false return.
        boolean z2 = this.birthday > 0;
        if (z2) {
            ((TextView) findViewCached(ViewIds.tvConfirm)).setBackgroundResource(R.drawable.shape_bg_next);
        } else {
            ((TextView) findViewCached(ViewIds.tvConfirm)).setBackgroundResource(R.drawable.shape_bg_de_31);
        }
        return z2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_info;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * The id is boxed to an Integer key, and the first lookup for each id goes to findViewById.
     */
    public View findViewCached(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A null result is cached too, but null from get() cannot be told apart from a missing
        // key, so ids with no view are looked up again on every call.
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
