/*
 * A clickable text span that, when tapped, asks the FaqFragment's FeedbackSupport to open a page
 * with the stored title and description, then logs a help_feedback analytics event carrying the
 * page name and the fragment's from value.
 */
package app.feedback.ui;

import android.text.style.ClickableSpan;
import android.view.View;

import app.feedback.support.FeedbackSupport;
import app.feedback.util.FeedbackAnalytics;

public final class FeedbackLinkSpan extends ClickableSpan {
    public final String description;
    public final FaqFragment fragment;
    public final String pageName;
    public final String title;

    @Override // android.text.style.ClickableSpan
    public void onClick(View widget) {
        FeedbackSupport feedbackSupport = this.fragment.feedbackSupport;
        feedbackSupport.openPage(this.title, this.description);
        // Logged after openPage returns; the act value is the same for every link.
        FeedbackAnalytics.logEvent("help_feedback", "page", this.pageName, "from", this.fragment.from, "act", "smartmuxer");
    }

    public FeedbackLinkSpan(FaqFragment feedbackFragment, String str, String str2, String str3) {
        this.fragment = feedbackFragment;
        this.title = str;
        this.description = str2;
        this.pageName = str3;
    }
}
