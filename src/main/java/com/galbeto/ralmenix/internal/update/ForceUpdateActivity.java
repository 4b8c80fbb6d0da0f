/*
 * Shows a blocking update screen. initData fills in the version and scrollable release notes from
 * intent extras. The install button disables itself, reports a click event and hands off to an
 * UpdateClickListener built from Updater.config. Back is consumed, so leaving takes two presses
 * within two seconds and exits the whole app; view lookups go through a per-activity cache.
 */
package com.galbeto.ralmenix.internal.update;

import android.os.SystemClock;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.update.api.UpdateDialog;
import toolkit.base.android.ui.toast.Logger;
import app.main.lovey.BuildConfig;
import app.ralmenix.ViewIds;
import app.update.ui.Updater;
import analytics.EventTracker;
import app.base.BaseActivity;
import app.util.ActivityStack;

import com.galbeto.ralmenix.R;

import java.util.HashMap;

import kotlin.Metadata;

@Metadata
public final class ForceUpdateActivity extends BaseActivity {
    @Override
    public void initListener() {
        TextView installView = (TextView)_$_findCachedViewById(ViewIds.tvInstall);
        installView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TextView installButton = (TextView)ForceUpdateActivity.this._$_findCachedViewById(ViewIds.tvInstall);
                // Disabled before anything else so repeated taps cannot start the update twice;
                // this class never makes it clickable again.
                installButton.setClickable(false);
                (new EventTracker("update_force_click")).report();
                TextView installBackground = (TextView)ForceUpdateActivity.this._$_findCachedViewById(ViewIds.tvInstall);
                installBackground.setBackground(ContextCompat.getDrawable(ForceUpdateActivity.this, R.drawable.shape_bg_de_31));
                // GP_VERSION picks the route: onUpgrade when true, onDownload when false, on
                // listeners built the same way from Updater.config.
                Boolean gpVersion = BuildConfig.GP_VERSION;
                if (gpVersion) {
                    UpdateDialog.ClickListener upgradeListener = new app.update.ui.UpdateClickListener(Updater.config);
                    if (upgradeListener != null) {
                        upgradeListener.onUpgrade(ForceUpdateActivity.this);
                    }
                } else {
                    UpdateDialog.ClickListener downloadListener = new app.update.ui.UpdateClickListener(Updater.config);
                    if (downloadListener != null) {
                        downloadListener.onDownload(ForceUpdateActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_force_update;
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        // A missing extra yields null, which shows as "v null" in the version text and as empty
        // notes.
        String versionName = this.getIntent().getStringExtra("latest_version_name");
        String updateContent = this.getIntent().getStringExtra("update_content");
        TextView versionView = (TextView)this._$_findCachedViewById(ViewIds.tvVersion);
        versionView.setText("v " + versionName);
        TextView contentView = (TextView)this._$_findCachedViewById(ViewIds.tvUpdateContent);
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView = (TextView)this._$_findCachedViewById(ViewIds.tvUpdateContent);
        contentView.setText(updateContent);
    }

    // Back needs a second press within two seconds to leave the app.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK; returning true consumes it, so the default back handling
        // never closes this screen.
        if (keyCode == 4) {
            // With lastBackPressTime at 0, a press at 10,000 ms passes the 2000 ms test, stores
            // 10,000 and shows the toast; a press at 11,500 comes 1,500 ms later and exits the
            // app.
            if (SystemClock.elapsedRealtime() - lastBackPressTime > 2000) {
                lastBackPressTime = SystemClock.elapsedRealtime();
                Logger.showToast(this, R.string.double_back);
            } else {
                ActivityStack.getInstance().exitApp();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public View _$_findCachedViewById(int viewId) {
        // The map is created lazily; a null from findViewById is stored too but still counts as a
        // miss, so that id is looked up again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public HashMap viewCache;
    /**
     * Static, so the timestamp is shared by every instance of this activity in the process.
     */
    public static long lastBackPressTime;
}
