/*
 * Decides whether to prompt for an app update and shows the prompt. A static block installs a
 * default UpdaterConfig whose init makes it the shared Updater.config and attaches an
 * UpdateClickListener to its dialog; a config from newBuilder takes over only after its own init
 * call. showUpdateDialog gates on needUpdate, copies UpdateConfig fields into an UpdateInfo, sends
 * a page-view event and hands both to the dialog. needUpdate requires the Play Store app, an
 * enabled config, an installed version code that matches the VersionRule, and a code lower than
 * the offered one.
 */
package app.update.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import app.update.api.UpdateConfig;
import app.update.api.UpdateDialog;
import app.update.controller.UpdateConfigReader;
import app.update.controller.UpdateDialogController;
import app.update.model.UpdateInfo;
import app.update.model.VersionRule;
import app.base.util.AppInfo;

public final class Updater {

    public static final Updater INSTANCE = new Updater();
    /**
     * Set by UpdaterConfig.init and read by every static method, so it holds whichever config was
     * initialized last.
     */
    public static UpdaterConfig config;

    static {
        UpdaterConfig defaultConfig = new UpdaterConfig();
        defaultConfig.dialog = new UpdateDialogController();
        defaultConfig.updateConfig = new UpdateConfigReader();
        defaultConfig.debug = false;
        // init both publishes this default and wires its click listener; without it config would
        // stay null.
        defaultConfig.init();
    }

    public static UpdaterConfig.Builder newBuilder() {
        return new UpdaterConfig.Builder();
    }

    public static boolean showUpdateDialog(Activity activity) {
        if (needUpdate(activity)) {
            UpdateConfig updateConfig = config.getUpdateConfig();
            UpdateInfo update = new UpdateInfo(updateConfig.getVersionName(),
                    updateConfig.getVersionCode(),
                    updateConfig.getTitle(),
                    updateConfig.getContent(),
                    updateConfig.getSize(),
                    updateConfig.isForceUpdate());
            update.bannerUrl = updateConfig.getBannerUrl();
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("updater_page_view");
            event.put("page", "update_dialog");
            event.put("pkg_from", "gp");
            event.send();
            // The Activity itself is passed as the dialog's content object.
            config.dialog.show(activity, update);
            return true;
        } else {
            return false;
        }
    }

    public static boolean needUpdate(Context context) {
        UpdateConfig updateConfig = config.getUpdateConfig();
        if (config.debug) {
            Log.d("Updater", updateConfig.toString());
        }
        // updates are only offered when Google Play is installed
        boolean gpInstalled;
        // Any exception from the package lookup, including a missing package, counts as not
        // installed, so no update is offered.
        if (context != null && !TextUtils.isEmpty("com.android.vending")) {
            try {
                gpInstalled = context.getPackageManager().getPackageInfo("com.android.vending", 0) != null;
            } catch (Exception e) {
                gpInstalled = false;
            }
        } else {
            gpInstalled = false;
        }
        if (!gpInstalled) {
            return false;
        }
        if (!updateConfig.isEnable()) {
            return false;
        }

        boolean inVerc = false;
        VersionRule versionRule = updateConfig.getVersionRange();
        long versionCode = AppInfo.versionCode;
        // A non-positive cached code is treated as AppInfo not yet loaded, so it is initialized
        // from this context and read again.
        if (versionCode <= 0L) {
            AppInfo.init(context);
            versionCode = AppInfo.versionCode;
        }
        if (!versionRule.vercs.isEmpty()) {
            // an explicit list of version codes wins over the range
            inVerc = versionRule.vercs.contains(versionCode);
        } else if (versionRule.maxVerc == 0 && versionRule.minVerc > 0) {
            // Only a minimum set: for example minVerc 10 accepts codes 10 and above.
            inVerc = versionCode >= versionRule.minVerc;
        } else if (versionRule.maxVerc > 0 && versionRule.minVerc == 0) {
            // Only a maximum set: for example maxVerc 20 accepts codes up to 20.
            inVerc = versionCode <= versionRule.maxVerc;
        } else if (versionRule.minVerc <= versionCode && versionRule.maxVerc >= versionCode) {
            // Both bounds set, or both zero: an inclusive check, so min 10 and max 20 accept 10
            // through 20, and two zeros accept only code 0.
            inVerc = true;
        }
        // A matching version must still be older than the offered one: installed 15 against
        // offered 16 gives true, against offered 15 gives false.
        if (inVerc
                && versionCode < updateConfig.getVersionCode()) {
            return true;
        }
        return false;
    }

    public static final class UpdaterConfig {
        public UpdateDialog dialog;
        public boolean debug;
        public UpdateConfig updateConfig;

        /**
         * Private, so only Updater's static block and the nested Builder create configs.
         */
        private UpdaterConfig() {
        }

        public UpdateConfig getUpdateConfig() {
            return updateConfig;
        }

        public void init() {
            Updater.config = this;
            // Each init replaces the dialog's listener with one bound to this config.
            dialog.setListener(new UpdateClickListener(this));
        }

        public static final class Builder {
            public UpdateDialog dialog;
            public boolean debug;

            /**
             * build does not call init, so Updater ignores the result until init is called on it.
             */
            public UpdaterConfig build() {
                UpdaterConfig updaterConfig = new UpdaterConfig();
                // A builder with no dialog gets a new UpdateDialogController; updateConfig is
                // always a fresh UpdateConfigReader and cannot be set through the builder.
                updaterConfig.dialog = this.dialog == null ? new UpdateDialogController() : this.dialog;
                updaterConfig.updateConfig = new UpdateConfigReader();
                updaterConfig.debug = this.debug;
                return updaterConfig;
            }
        }
    }
}
