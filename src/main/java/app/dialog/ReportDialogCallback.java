/*
 * Receives the report dialog's outcomes; both report methods also get the reason text chosen in
 * the dialog.
 */
package app.dialog;

import android.app.Dialog;

public interface ReportDialogCallback {
    void onCancel(Dialog dialog);

    void onReportOnly(Dialog dialog, String reason);

    void onReportAndBlock(Dialog dialog, String reason);
}
