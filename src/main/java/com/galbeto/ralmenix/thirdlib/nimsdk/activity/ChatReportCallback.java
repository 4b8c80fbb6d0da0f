/*
 * Logs analytics for the report dialog's outcome: confirming sends "inbox_report_blocked" and
 * dismissing sends "inbox_report_reported". Each event is tagged "from" with the entrance string
 * given at construction.
 */
package com.galbeto.ralmenix.thirdlib.nimsdk.activity;

import analytics.EventTracker;
import app.dialog.ReasonSelectCallback;

public final class ChatReportCallback implements ReasonSelectCallback {

    public final String from;

    @Override
    public void onConfirm() {
        EventTracker tracker = new EventTracker("inbox_report_blocked");
        tracker.addParam("from", from);
        tracker.report();
    }

    @Override
    public void onDismiss() {
        EventTracker tracker = new EventTracker("inbox_report_reported");
        tracker.addParam("from", from);
        tracker.report();
    }

    public ChatReportCallback(String from) {
        this.from = from;
    }
}
