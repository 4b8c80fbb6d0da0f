/*
 * Layout resource ids from R, one constant per feedback and FAQ layout, collected as statics; the
 * private constructor keeps the class from being instantiated.
 */
package app.feedback;

import com.galbeto.ralmenix.R;

/**
 * Layouts of the feedback and FAQ screens.
 */
public final class FeedbackLayout {
    private FeedbackLayout() {
    }

    public static final int feedback_ui_activity = R.layout.feedback_ui_activity;
    public static final int feedback_fragment = R.layout.feedback_fragment;
    public static final int feedback_fragment_faq = R.layout.feedback_fragment_faq;
    public static final int feedback_item_faq = R.layout.feedback_item_faq;
    public static final int layout_fqa_answer = R.layout.layout_fqa_answer;
    public static final int feedback_dialog_thanks = R.layout.feedback_dialog_thanks;
}
