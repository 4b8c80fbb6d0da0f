/*
 * Shows a help screen in two stages: a list of FAQ titles, then the answer for a tapped title with
 * inline links, an email line and yes/no vote icons. The list is read into faqList when the view
 * is created, from a config entry or, when that entry is empty, from a bundled asset parsed as
 * JSON. stage, selectedFaq, from, source and feedbackSupport are read by FaqClickListener and
 * EmailSpan. Back presses from the system through backCallback and from the back button both go
 * through handleBack. From an answer it returns to the list and logs the vote; otherwise it leaves
 * the screen.
 */
package app.feedback.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import app.config.ConfigStore
import androidx.core.util.Preconditions
import app.feedback.FeedbackAttr
import app.feedback.FeedbackId
import app.feedback.FeedbackLayout
import app.feedback.FeedbackString
import app.feedback.support.FeedbackSupport
import app.feedback.util.FeedbackAnalytics
import app.feedback.util.FeedbackViews
import app.base.service.locator.core.ISPService
import app.skin.SkinImageView
import app.theme.ThemeAttrs
import app.json2.JsonUtils
import com.ixnobex.feature.feedback.model.FAQModel
import com.ixnobex.feature.feedback.network.FeedbackNetworkManager
import kotlinx.android.synthetic.main.feedback_fragment_faq.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.BufferedReader
import java.io.InputStreamReader

class FaqFragment : BaseFragment() {
    /**
     * Holds STAGE_FAQ or STAGE_QA. It decides what back does and which id the submit click logs.
     */
    var stage = 0

    /**
     * Holds 0, STATE_UNSOLVED or STATE_SOLVED. trackAnswerResult logs only the last two, and
     * handleBack resets the value to 0 after logging.
     */
    var solvedState = 0

    /**
     * Assigned in onViewCreated before any listener that reads it is attached.
     */
    lateinit var feedbackSupport: FeedbackSupport
    var selectedFaq: FAQModel? = null
    /**
     * This is the default origin tag, replaced by the "from" argument when one is given and sent
     * with the analytics events.
     */
    @JvmField var from = "slidebar"
    var source: String? = null
    var faqList = mutableListOf<FAQModel>()

    /**
     * Starts disabled, so system back leaves the screen from the list. It is enabled only while an
     * answer is shown.
     */
    val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            handleBack(this@FaqFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val support = ISPService.getService(FeedbackSupport::class.java)
        // Skipped when the lookup returns null.
        support?.startLogin(requireActivity(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered here and unregistered in onDestroyView, so closeFeedback only receives events
        // while the view exists.
        EventBus.getDefault().register(this)
        return inflater.inflate(FeedbackLayout.feedback_fragment_faq, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Logs the vote of an answer that is still open when the view goes away. Leaving an answer
        // by back is logged in handleBack instead, which then clears the state.
        trackAnswerResult()
    }

    override fun onPause() {
        super.onPause()
        // A paused fragment must not catch back presses.
        backCallback.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // Re-enables interception only if the answer was showing when paused.
        if (stage == STAGE_QA) {
            backCallback.isEnabled = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the default when the argument is missing.
        from = arguments?.getString("from") ?: from
        source = arguments?.getString("source")
        feedbackSupport = ISPService.getService(FeedbackSupport::class.java)
        // The email link commits a feedback record, so the endpoints are needed here too.
        FeedbackNetworkManager.init(feedbackSupport.getUploadParams())
        // Throws when ConfigStore has no context, before the config is read.
        Preconditions.checkNotNull(ConfigStore.context, "please call init method first")
        var faqStr: String? =
            ConfigStore.getInstance().getSection("app_ui", "feedback")
                .getString(key = "faq_list")
        // An empty configured list falls back to the bundled asset
        if (faqStr?.isEmpty() == true) {
            val cxt = context!!
            var assetText: String? = null
            // A read failure is printed and leaves assetText null.
            try {
                val stream = cxt.resources.assets.open("feedback_faq")
                val reader = BufferedReader(InputStreamReader(stream))
                var content = ""
                reader.use {
                    while (true) {
                        val line = reader.readLine() ?: break
                        // Line breaks are dropped, so the asset's content is joined into one
                        // string.
                        content += line
                    }
                }
                assetText = content
            } catch (e: Exception) {
                e.printStackTrace()
            }
            faqStr = assetText
        }
        // Cleared first, since faqList lives on the fragment and a recreated view would otherwise
        // add the items twice.
        faqList.clear()
        // A null faqStr leaves the list empty. That happens when the config value is null, which
        // also skips the asset fallback, or when the asset read failed.
        if (faqStr?.isNotEmpty() == true) {
            faqList.addAll(JsonUtils.parseJsonList(faqStr, FAQModel::class.java))
        }
        FeedbackViews.setupSubmit(llSubmit, view.context)
        // Mode 0 is the feedback submit and mode 1 is the back button.
        llSubmit.setOnClickListener(FaqClickListener(0, this))
        showFaqList()
        flBack.setOnClickListener(FaqClickListener(1, this))

        // Tied to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * Rebuilds the title rows from faqList in llQuestions and sets the list stage. Each row's
     * click replaces the rows with that FAQ's answer in the same container.
     */
    fun showFaqList() {
        FeedbackAnalytics.trackEvent("help_feedback", "page", "help_feedback", "from", from)
        stage = STAGE_FAQ
        llHotTitle.visibility = View.VISIBLE
        llQuestions.removeAllViews()
        faqList.forEach {
            val view = layoutInflater.inflate(
                FeedbackLayout.feedback_item_faq,
                llQuestions, false
            )

            val tvTitle = view.findViewById<TextView>(FeedbackId.tvTitle)
            tvTitle.text = it.title

            llQuestions.addView(view)
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Set before the answer is built, so back and the submit click see the answer
                    // stage.
                    stage = STAGE_QA
                    llHotTitle.visibility = View.GONE
                    selectedFaq = it
                    llQuestions.removeAllViews()
                    val view = layoutInflater.inflate(
                        FeedbackLayout.layout_fqa_answer,
                        llQuestions, false
                    )

                    val tvTitle = view.findViewById<TextView>(FeedbackId.tvTitle)
                    val tvContent = view.findViewById<TextView>(FeedbackId.tvContent)
                    val tvEmail = view.findViewById<TextView>(FeedbackId.tvEmail)
                    val ivNo = view.findViewById<SkinImageView>(FeedbackId.ivNo)
                    val ivYes = view.findViewById<SkinImageView>(FeedbackId.ivYes)
                    // Mode 0 is given to the no icon and mode 1 to the yes icon; each listener
                    // gets both icons.
                    ivNo.setOnClickListener(VoteClickListener(0, this@FaqFragment, ivYes, ivNo))
                    ivYes.setOnClickListener(VoteClickListener(1, this@FaqFragment, ivYes, ivNo))

                    tvTitle.text = it.title
                    val text = it.content
                    val sb = StringBuilder()
                    var tempText = text
                    val listData = mutableListOf<TextSpanModel>()
                    // Strip <a ...>title</a> tags, remembering each link's range and quoted url
                    while (true) {
                        // Example: "Go to <a href='x'>Settings</a> now". currentText becomes "Go
                        // to <a href='x'>Settings" and tempText " now". i is 6, so sb is "Go to "
                        // and start is 6. The text after the first '>' gives sb "Go to Settings"
                        // and end 14. The url is "x". The tail appends " now".
                        var start = tempText.indexOf("</a>")
                        if (start < 0) break
                        val currentText = tempText.substring(0, start)
                        start += 4
                        tempText = tempText.substring(start)
                        val i = currentText.indexOf("<a")
                        if (i >= 0) {
                            val model = TextSpanModel()
                            val subText = currentText.substring(0, i)
                            sb.append(subText)
                            model.start = sb.length
                            val end = currentText.indexOf(">", i)
                            if (end >= 0) {
                                val text1 = currentText.substring(end + 1)
                                sb.append(text1)
                                model.title = text1
                                model.end = sb.length
                                val aText = currentText.substring(i, end)
                                // The url is the text between the first and last ' in the opening
                                // tag. A tag with no ' keeps its text in sb but gets no link.
                                val startIndex = aText.indexOf("'")
                                val endIndex = aText.lastIndexOf("'")
                                if (startIndex >= 0 && endIndex >= 0) {
                                    model.url = aText.substring(startIndex + 1, endIndex)
                                    listData.add(model)
                                }
                            }
                        }
                    }
                    sb.append(tempText)

                    val text2 = SpannableString(sb)
                    // Each range indexes into sb, which is why the tags were stripped first. Each
                    // range gets an underline, the theme's primary color and a FeedbackLinkSpan
                    // carrying the url, title and FAQ id.
                    listData.forEach { span ->
                        val start = span.start
                        val end = span.end
                        val url = span.url
                        val title = span.title
                        val id = it.id
                        text2.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        text2.setSpan(
                            ForegroundColorSpan(
                                ThemeAttrs.resolveColor(
                                    context, FeedbackAttr.feedback_colorPrimary
                                )
                            ),
                            start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        text2.setSpan(
                            FeedbackLinkSpan(
                                this@FaqFragment,
                                url,
                                title,
                                id
                            ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    tvContent.text = text2
                    // Without a LinkMovementMethod the ClickableSpans would not receive taps.
                    tvContent.movementMethod = LinkMovementMethod.getInstance()

                    // This is the label shown before the address.
                    val email = resources.getString(FeedbackString.feedback_email)
                    Preconditions.checkNotNull(ConfigStore.context, "please call init method first")
                    // The configured "email" entry comes first, with getBaseUrl() as its default.
                    // The empty string covers a null result.
                    val support = ConfigStore.getInstance().getSection("app_ui", "feedback")
                        .getString(key = "email", defValue = feedbackSupport.getBaseUrl()) ?: ""
                    val text3 = SpannableString(email + support)
                    // Only the address part is colored and clickable. For example, a 9-character
                    // label and a 10-character address give the span 9..19.
                    val start = email.length
                    val end = start + support.length
                    text3.setSpan(
                        ForegroundColorSpan(
                            ThemeAttrs.resolveColor(context, FeedbackAttr.feedback_colorPrimary)
                        ),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    text3.setSpan(
                        EmailSpan(
                            this@FaqFragment,
                            it,
                            support
                        ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvEmail.movementMethod = LinkMovementMethod.getInstance()
                    tvEmail.text = text3
                    llQuestions.addView(view)
                    // Enabled once the answer is in place, so back now returns to the list instead
                    // of leaving.
                    backCallback.isEnabled = true
                }
            })
        }
        // Runs after the rows are built, both at first show and when handleBack returns from an
        // answer.
        backCallback.isEnabled = false
    }

    // The list and the answer are rebuilt from faqList on each view, so no view state is kept.
    override fun releaseResources() {
    }

    /**
     * A posted String equal to "feedback_close" goes through the activity's back handling. While
     * an answer is shown, backCallback catches it and returns to the list.
     */
    @Subscribe
    fun closeFeedback(action: String?) {
        if (action == "feedback_close") {
            activity?.onBackPressed()
        }
    }

    /**
     * Holds one link found in the answer text. start and end are offsets into the stripped text,
     * with end exclusive as setSpan uses it.
     */
    class TextSpanModel {
        var start = 0
        var end = 0
        var url = ""
        var title = ""

        override fun toString(): String {
            return "TextSpanModel(start=$start, end=$end, url=$url, title=$title)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextSpanModel) return false

            if (start != other.start) return false
            if (end != other.end) return false
            if (url != other.url) return false
            if (title != other.title) return false

            return true
        }

        /**
         * Combines the same four fields as equals, so equal models hash alike.
         */
        override fun hashCode(): Int {
            var result = start
            result = 31 * result + end
            result = 31 * result + url.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }
    }

    /**
     * Logs solved or unsolved for the selected FAQ, using an empty id when none is selected. A
     * solvedState of 0 logs nothing, and this method leaves solvedState unchanged.
     */
    fun trackAnswerResult() {
        val id = selectedFaq?.id ?: ""
        if (solvedState == STATE_SOLVED) {
            FeedbackAnalytics.trackEvent(
                "help_feedback",
                "page",
                id,
                "from",
                from,
                "act",
                "solved"
            )
        } else if (solvedState == STATE_UNSOLVED) {
            FeedbackAnalytics.trackEvent(
                "help_feedback", "page", id, "from",
                from, "act",
                "unsolved"
            )
        }
    }

    companion object {
        const val STAGE_FAQ = 0
        const val STAGE_QA = 1

        const val STATE_UNSOLVED = 1
        const val STATE_SOLVED = 2

        /**
         * Shared by backCallback and the back button. From an answer, showFaqList runs first. Then
         * the vote is logged while selectedFaq still names the answer just left. Then solvedState
         * is cleared so neither onDestroyView nor a later answer logs it again.
         */
        fun handleBack(it: FaqFragment) {
            if (it.stage == STAGE_QA) {
                it.showFaqList()
                it.trackAnswerResult()
                it.solvedState = 0
            } else {
                // In the list stage backCallback is disabled, so this back press reaches the next
                // handler instead of coming back here.
                it.activity?.onBackPressed()
            }
        }
    }
}
