/*
 * Callback that receives the dialog when the user confirms it.
 */
package app.dialog;

import android.app.Dialog;

public interface DialogCallback {
    void onConfirm(Dialog dialog);
}
