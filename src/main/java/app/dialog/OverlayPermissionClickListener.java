/*
 * Opens the system screen where the user can grant this app permission to draw over other apps,
 * then closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class OverlayPermissionClickListener implements View.OnClickListener {

    public final Context $context;

    public final Dialog $dialog;

    public OverlayPermissionClickListener(Context context, Dialog dialog) {
        this.$context = context;
        this.$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.$context;
        StringBuilder sb = new StringBuilder();
        sb.append("package:");
        Context packageContext = this.$context;
        sb.append(packageContext.getPackageName());
        // The URI is "package:" followed by this app's package name, which points the settings
        // screen at this app.
        Uri uri = Uri.parse(sb.toString());
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri);
        intent.addFlags(268435456);
        intent.addFlags(32768);
        intent.addFlags(8388608);
        // Four launch flags are ORed into the intent, so the order of these calls does not matter.
        intent.addFlags(1073741824);
        context.startActivity(intent);
        this.$dialog.dismiss();
    }
}
