// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Keeps at most one progress dialog on screen. {@link #dismissProgressDialog()} closes the one
 * shown by {@link #showProgressDialog(Context, String)}, if any.
 */
public final class DialogMaker {
    private static ProgressDialog progressDialog;

    private DialogMaker() {
    }

    /** Shows a non-cancelable progress dialog with the message, replacing an earlier one. */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        progressDialog = dialog;
        return dialog;
    }

    /** Closes the current progress dialog; does nothing when none is shown. */
    public static void dismissProgressDialog() {
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window's activity is already gone.
            }
        }
    }
}
