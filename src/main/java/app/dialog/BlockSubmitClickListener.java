/*
 * Handles the report-and-block button. It passes a block-success text to Logger.log, reads the
 * reason from the report radio group and hands that reason with the dialog to
 * ReportDialogCallback.onReportAndBlock, leaving dismissal to the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

import app.ralmenix.ViewIds;
import app.common.AppContext;
import com.galbeto.ralmenix.R;
import toolkit.base.android.ui.toast.Logger;

public final class BlockSubmitClickListener implements View.OnClickListener {

    public final ReportDialogCallback $callback;

    public final Dialog $dialog;

    public final ReportReasonGetter $reasonGetter;

    public final View $view;

    public BlockSubmitClickListener(View view, ReportReasonGetter reportReasonGetter, View view2, ReportDialogCallback reportDialogCallback, Dialog dialog) {
        this.$view = view;
        this.$reasonGetter = reportReasonGetter;
        this.$callback = reportDialogCallback;
        this.$dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The text goes to Logger.log before the callback runs, whatever the callback does next.
        String content = app.util2.AppUtilsKt.getString2(R.string.report_block_suc);
        Logger.log(AppContext.getContext(), content);
        ReportDialogCallback reportDialogCallback = this.$callback;
        Dialog dialog = this.$dialog;
        ReportReasonGetter reportReasonGetter = this.$reasonGetter;
        // With no button checked, getCheckedRadioButtonId returns -1, findViewById(-1) finds
        // nothing and getReasonText yields "", so the callback still receives a non-null reason.
        RadioGroup radioGroup = (RadioGroup) this.$view.findViewById(ViewIds.rgReport);
        reportDialogCallback.onReportAndBlock(dialog, reportReasonGetter.getReasonText(radioGroup.getCheckedRadioButtonId()));
    }
}
