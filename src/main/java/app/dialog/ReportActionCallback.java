/*
 * Receives the cancel, report and block choices, each together with the dialog that produced it.
 */
package app.dialog;

import android.app.Dialog;

public interface ReportActionCallback {
    void onCancel(Dialog dialog);

    void onReport(Dialog dialog);

    void onPullBlack(Dialog dialog);
}
