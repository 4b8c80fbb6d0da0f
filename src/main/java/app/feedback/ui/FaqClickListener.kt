/*
 * Routes FaqFragment's two buttons by mode: 0 logs a feedback tap and opens the feedback form
 * through feedbackSupport, and 1 runs the fragment's back handling. Any other mode does nothing.
 */
package app.feedback.ui

import android.view.View
import app.feedback.util.FeedbackAnalytics

class FaqClickListener(private val mode: Int, private val fragment: FaqFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                if (fragment.stage == FaqFragment.STAGE_FAQ) {
                    FeedbackAnalytics.trackEvent(
                        "help_feedback", "page", "help_feedback",
                        "from", fragment.from, "act", "feedback"
                    )
                } else {
                    // In the answer stage the event carries the open FAQ's id. With no FAQ
                    // selected nothing is logged, yet the form below still opens.
                    fragment.selectedFaq?.let {
                        FeedbackAnalytics.trackEvent(
                            "help_feedback",
                            "page",
                            it.id,
                            "from",
                            fragment.from,
                            "act",
                            "feedback"
                        )
                    }
                }
                fragment.feedbackSupport.submitFeedback(
                    fragment.requireActivity(),
                    fragment.from,
                    null,
                    if (fragment.stage == FaqFragment.STAGE_FAQ) false else {
                        fragment.selectedFaq?.isUploadFile ?: false
                    }, null, fragment.source
                )
            }
            1 -> {
                FaqFragment.handleBack(fragment)
            }
        }
    }
}
