/*
 * Settings screen. initData shows the app version. initListener routes the back, block list and
 * logout taps through SettingClickListener with action codes 0, 1 and 2. showLogoutConfirm asks
 * for confirmation before SettingLogoutAction runs. When the build flag ANCHOR_VERSION is true,
 * the version text gets a space and the word "audience" with its first letter capitalized, so a
 * versionName v shows as "v Audience" inside the setting_version format.
 */
package com.galbeto.ralmenix.internal.activity.me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.ralmenix.BuildConfig;
import app.ralmenix.ViewIds;
import app.base.BaseActivity;
import app.profile.edit.SettingLogoutAction;
import app.viewmodel.EmptyViewModel;

import com.galbeto.ralmenix.R;

import java.util.HashMap;
import java.util.Locale;

import app.util2.AppUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class SettingActivity extends BaseActivity {

    public EmptyViewModel viewModel;
    /**
     * Created on first use by findCachedView and maps each view id to the View found for it.
     */
    public HashMap viewCache;

    /**
     * Static entry used by SettingClickListener action 2. It shows a confirm dialog with the
     * logout_confirm text in red, and its action is a SettingLogoutAction bound to this activity.
     */
    public static final void showLogoutConfirm(SettingActivity settingActivity) {
        String string = settingActivity.getString(R.string.logout_confirm);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.logout_confirm)");
        int color = settingActivity.getColor(R.color.red_ff55);
        AppUtils.INSTANCE.showConfirmDialog(settingActivity, string, null, new SettingLogoutAction(settingActivity), color);
    }

    /**
     * Calls findViewById only on a cache miss. A null result is stored, but the next call searches
     * again because get returns null.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Sets the screen title, reads versionName for this package and shows it through the
     * setting_version string, with the role word appended first when ANCHOR_VERSION is true.
     */
    @Override
    public void initData() {
        ((TextView) findCachedView(ViewIds.tvCommonTitle)).setText(R.string.setting);
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String str = packageInfo.versionName;
        Boolean anchorVersion = BuildConfig.ANCHOR_VERSION;
        Intrinsics.checkExpressionValueIsNotNull(anchorVersion, "BuildConfig.ANCHOR_VERSION");
        // appends the capitalized role name to the version
        if (anchorVersion) {
            StringBuilder builder = new StringBuilder().append(str).append(' ');
            String $this$capitalize = "audience";
            Locale locale = Locale.ROOT;
            Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.ROOT");
            Intrinsics.checkParameterIsNotNull($this$capitalize, "$this$capitalize");
            Intrinsics.checkParameterIsNotNull(locale, "locale");
            // Changes only a lowercase first character. Title case is used when it differs from
            // upper case; otherwise the one-character prefix is upper-cased with Locale.ROOT. The
            // rest of the word is kept, so "audience" becomes "Audience". An empty or
            // already-capitalized word passes through unchanged.
            if ($this$capitalize.length() > 0) {
                char charAt = $this$capitalize.charAt(0);
                if (Character.isLowerCase(charAt)) {
                    StringBuilder sb = new StringBuilder();
                    char titleCase = Character.toTitleCase(charAt);
                    if (titleCase != Character.toUpperCase(charAt)) {
                        sb.append(titleCase);
                    } else {
                        String substring = $this$capitalize.substring(0, 1);
                        Intrinsics.checkExpressionValueIsNotNull(substring, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                        String upperCase = substring.toUpperCase(locale);
                        Intrinsics.checkExpressionValueIsNotNull(upperCase, "(this as java.lang.String).toUpperCase(locale)");
                        sb.append(upperCase);
                    }
                    String substring2 = $this$capitalize.substring(1);
                    Intrinsics.checkExpressionValueIsNotNull(substring2, "(this as java.lang.String).substring(startIndex)");
                    sb.append(substring2);
                    String sb2 = sb.toString();
                    Intrinsics.checkExpressionValueIsNotNull(sb2, "StringBuilder().apply(builderAction).toString()");
                    $this$capitalize = sb2;
                }
            }
            str = builder.append($this$capitalize).toString();
        }
        TextView textView = (TextView) findCachedView(ViewIds.tvVersion);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvVersion");
        // The version text, with any suffix, is the single format argument of setting_version.
        textView.setText(getString(R.string.setting_version, new Object[]{str}));
    }

    /**
     * Each button gets its own SettingClickListener: 0 for the back arrow, 1 for tvBlockList and 2
     * for tvLogout.
     */
    @Override
    public void initListener() {
        ((ImageView) findCachedView(ViewIds.ivCommonBack)).setOnClickListener(new SettingClickListener(0, this));
        ((TextView) findCachedView(ViewIds.tvBlockList)).setOnClickListener(new SettingClickListener(1, this));
        ((TextView) findCachedView(ViewIds.tvLogout)).setOnClickListener(new SettingClickListener(2, this));
    }

    @Override
    public void initView() {
        // Scoped to this activity through ViewModelProvider, so the same model is returned across
        // configuration changes.
        ViewModel viewModel2 = new ViewModelProvider(this).get(EmptyViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel2, "ViewModelProvider(this).…ingViewModel::class.java)");
        this.viewModel = (EmptyViewModel) viewModel2;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void loadData() {
    }
}
