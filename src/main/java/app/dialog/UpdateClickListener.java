/*
 * Click listener for the normal update button. A build flag decides whether the updater's handler
 * is asked to upgrade or to download, and then the click is logged and the dialog dismissed. The
 * update info given to the constructor is not kept.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.client.main.BuildConfig;
import app.update.ui.Updater;
import app.update.model.UpdateInfo;
import app.update.api.UpdateDialog;
import analytics.EventTracker;

public final class UpdateClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Flavoured builds ask to upgrade; others ask to download, through the updater's listener.
        if (BuildConfig.GP_VERSION.booleanValue()) {
            // A new handler is built on every click from the shared Updater.config, so the next
            // click picks up any change to that config.
            UpdateDialog.ClickListener clickListener = new app.update.ui.UpdateClickListener(Updater.config);
            if (clickListener != null) {
                clickListener.onUpgrade(this.context);
            }
        } else {
            UpdateDialog.ClickListener clickListener2 = new app.update.ui.UpdateClickListener(Updater.config);
            if (clickListener2 != null) {
                clickListener2.onDownload(this.context);
            }
        }
        // Logging and dismissal follow either action.
        new EventTracker("update_normal_click").report();
        this.dialog.dismiss();
    }

    public UpdateClickListener(UpdateInfo updateInfo, Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }
}
