package app.feedback;

import com.galbeto.ralmenix.R;

/**
 * Styles of the feedback screens.
 */
public final class FeedbackStyle {
    private FeedbackStyle() {
    }

    public static final int feedback_dialog = R.style.feedback_dialog;
}
