/*
 * Makes text clickable so that a tap logs the tap and commits a feedback record tagged with the
 * device and session ids. It then opens a mail app addressed to the given email. The fragment
 * supplies the from and source tags and feedbackSupport.
 */
package app.feedback.ui

import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View
import app.core.feature.api.contract.ActivationInfo
import app.feedback.util.FeedbackAnalytics
import com.ixnobex.feature.feedback.model.FAQModel
import com.ixnobex.feature.feedback.network.FeedbackNetworkManager
import app.registry.ModuleRegistry

class EmailSpan(
    private val it: FaqFragment,
    private val model: FAQModel,
    private val email: String
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // This is logged first, so a tap counts even when no mail app takes the intent.
        FeedbackAnalytics.trackEvent("help_feedback","page", model.id, "from",
            it.from, "act", "gmail")

        val activationReader = ModuleRegistry.getInstance(ActivationInfo::class.java)
        FeedbackNetworkManager.commitFeedback(
            "commit for email did = ${activationReader.getDid()} sid = ${activationReader.getSessionId()}",
            "", mutableListOf(), abTest = it.source
        )

        val feedbackSupport = it.feedbackSupport
        // When getLocale() returns a non-empty string, that string is the mail body as it stands.
        var feedbackSystemLocal = feedbackSupport.getLocale()
        // Without a configured body, the mail carries the device info
        if (feedbackSystemLocal.isEmpty()) {
            // The many blank lines push the separator and ids below where the user types. The ids
            // are in sid/did order here, while the commit message above names did first.
            feedbackSystemLocal = "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n----------------------------------------------------\n your device info will help us solve problems or improve experience.\n\n>device info:" +
                    "${activationReader.getSessionId()}/${activationReader.getDid()}"
        }
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(email)
        )
        // The subject is the user id from feedbackSupport.
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            it.feedbackSupport.getUserId()
        )
        intent.putExtra(Intent.EXTRA_TEXT, feedbackSystemLocal)

        // Skipped when the fragment is detached or no installed app handles mailto:. The tap then
        // does nothing beyond the log and the commit.
        it.activity?.let { activity ->
            if (intent.resolveActivity(activity.packageManager) != null) {
                it.startActivity(intent)
            }
        }
    }
}
