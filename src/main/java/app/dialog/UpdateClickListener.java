package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.client.main.BuildConfig;
import app.client.main.ui.update.UpdateRegistry;
import app.update.model.UpdateInfo;
import app.update.api.UpdateDialog;
import app.support.text.format.LogFormatter;

/**
 * Routes the update tap to the registered update listener, picking the action by build flavour.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Flavoured builds ask to upgrade; others ask to download. Without a registered listener,
        // neither happens.
        if (BuildConfig.GP_VERSION.booleanValue()) {
            UpdateDialog.ClickListener clickListener = UpdateRegistry.listener;
            if (clickListener != null) {
                clickListener.onUpgrade(this.context);
            }
        } else {
            UpdateDialog.ClickListener clickListener2 = UpdateRegistry.listener;
            if (clickListener2 != null) {
                clickListener2.onDownload(this.context);
            }
        }
        // Logging and dismissal run whether or not a listener was registered.
        LogFormatter.log("update_normal_click");
        this.dialog.dismiss();
    }

    public UpdateClickListener(UpdateInfo updateInfo, Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }
}
