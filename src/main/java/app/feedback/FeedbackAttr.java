package app.feedback;

import com.galbeto.ralmenix.R;

/**
 * Theme attributes of the feedback screens (values in styles_feedback.xml).
 */
public final class FeedbackAttr {
    private FeedbackAttr() {
    }

    public static final int feedback_colorPrimary = R.attr.feedback_colorPrimary;
    public static final int secondPageBackgroundColor = R.attr.secondPageBackgroundColor;
}
