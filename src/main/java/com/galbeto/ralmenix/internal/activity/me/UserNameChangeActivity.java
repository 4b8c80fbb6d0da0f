/*
 * Edits the nickname row (id 1) of the profile's option model. initData titles the screen from the
 * title extra and pre-fills the field, and a text watcher keeps the save button enabled only while
 * the trimmed text has at least 3 characters. Both the back arrow and save call onBackPressed,
 * which leaves the screen and, when the text is long enough and differs from the row, records the
 * nickname in the row and in params under nickname. initView must create the model before initData
 * and onBackPressed use it.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.util2.AppUtilsKt;

import com.galbeto.ralmenix.R;
import app.ralmenix.ViewIds;
import app.viewmodel.SettingsViewModel;
import app.viewmodel.ViewModelFactory;
import app.base.BaseActivity;
import com.galbeto.ralmenix.internal.widget.edittext.ClearableEditTextWithIcon;
import com.galbeto.ralmenix.lib_commons.model.SettingOption;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@Metadata
public final class UserNameChangeActivity extends BaseActivity {
    /**
     * Created in initView with ViewModelFactory.INSTANCE, the factory the profile screen uses for
     * its option model. It is read for row 1 and written on leaving.
     */
    public SettingsViewModel optionModel;

    public HashMap viewCache;

    @Override
    public void initView() {
        ViewModel tempViewModel = (new ViewModelProvider(this, ViewModelFactory.INSTANCE)).get(SettingsViewModel.class);
        Intrinsics.checkNotNullExpressionValue(tempViewModel, "ViewModelProvider(this, \u2026oOptionModel::class.java)");
        optionModel = (SettingsViewModel) tempViewModel;
    }

    @Override
    public void initListener() {

        ((ImageView) this.findCachedView(ViewIds.ivCommonBack)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The back arrow also goes through onBackPressed, so leaving by it records a valid
                // changed nickname too.
                UserNameChangeActivity.this.onBackPressed();
            }
        }));
        // Save leaves the screen the same way back does, which records the nickname.
        ((TextView) this.findCachedView(ViewIds.tvCommonRight)).setOnClickListener(v -> UserNameChangeActivity.this.onBackPressed());
        ((ClearableEditTextWithIcon) this.findCachedView(ViewIds.et_nickname)).addTextChangedListener((TextWatcher) (new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the save button after each change to the field.
                UserNameChangeActivity.this.updateConfirmButton();
            }
        }));
    }

    @Override
    public void initData() {
        TextView tvCommonTitle = (TextView) this.findCachedView(ViewIds.tvCommonTitle);
        Intrinsics.checkNotNullExpressionValue(tvCommonTitle, "tvCommonTitle");
        // The title extra carries the row's display name, passed in by the profile screen.
        tvCommonTitle.setText(this.getIntent().getStringExtra("title"));
        SettingsViewModel model = this.optionModel;
        if (model != null) {
            SettingOption option = model.findOptionById(1);
            if (option != null) {
                ((ClearableEditTextWithIcon) this.findCachedView(ViewIds.et_nickname)).setText((CharSequence) option.getValue());
            }
            // Called directly so the button state is set even when no row is found and the field
            // stays empty.
            this.updateConfirmButton();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mOptionModel");
            throw null;
        }
    }

    /**
     * Enables the save button only when the trimmed nickname has at least 3 characters.
     */
    public final void updateConfirmButton() {
        AppCompatEditText editText = (ClearableEditTextWithIcon) this.findCachedView(ViewIds.et_nickname);
        Intrinsics.checkNotNullExpressionValue(editText, "et_nickname");
        Editable text = editText.getText();
        CharSequence trimmed = text != null ? StringsKt.trim(text) : null;
        // Example: "  ab " trims to "ab", length 2, so the button turns gray and disabled; "abc"
        // enables it.
        if (!TextUtils.isEmpty(trimmed)) {
            Intrinsics.checkNotNull(trimmed);
            if (trimmed.length() >= 3) {
                ((TextView) this.findCachedView(ViewIds.tvCommonRight)).setTextColor(AppUtilsKt.getColor2(R.color.colorPrimary));
                TextView confirm = (TextView) this.findCachedView(ViewIds.tvCommonRight);
                Intrinsics.checkNotNullExpressionValue(confirm, "tvCommonRight");
                confirm.setEnabled(true);
                return;
            }
        }
        ((TextView) this.findCachedView(ViewIds.tvCommonRight)).setTextColor(AppUtilsKt.getColor2(R.color.gray_9e));
        TextView confirm = (TextView) this.findCachedView(ViewIds.tvCommonRight);
        Intrinsics.checkNotNullExpressionValue(confirm, "tvCommonRight");
        confirm.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // The nickname is recorded after super.onBackPressed, on every exit through back or save.
        super.onBackPressed();
        AppCompatEditText editText = (ClearableEditTextWithIcon) this.findCachedView(ViewIds.et_nickname);
        Intrinsics.checkNotNullExpressionValue(editText, "et_nickname");
        Editable text = editText.getText();
        if (text != null) {
            String nickname = text.toString();
            // The length test uses the trimmed text, but the stored nickname is the untrimmed
            // string, so " abc " is kept with its spaces. Text under 3 trimmed characters is not
            // recorded.
            if (nickname != null && StringsKt.trim(text).length() >= 3) {
                SettingsViewModel viewModel = this.optionModel;
                if (viewModel != null) {
                    Intrinsics.checkNotNullParameter(nickname, "name");
                    SettingOption option = viewModel.findOptionById(1);
                    String current = option != null ? option.getValue() : null;
                    // An unchanged nickname adds nothing to params, so on its own it does not
                    // trigger an update on the profile screen.
                    boolean same = Intrinsics.areEqual((Object) nickname, (Object) current);
                    if (!same) {
                        viewModel.updateOption(option, nickname);
                        viewModel.params.put("nickname", nickname);
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mOptionModel");
                    throw null;
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_name_change;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void loadData() {
    }

    /**
     * Same per-id view cache as the other screens; a null lookup is repeated on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
