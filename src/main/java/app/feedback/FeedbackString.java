/*
 * String resource ids from R, held as static constants; the private constructor keeps the class
 * from being instantiated.
 */
package app.feedback;

import com.galbeto.ralmenix.R;

/**
 * Texts of the feedback and FAQ screens.
 */
public final class FeedbackString {
    private FeedbackString() {
    }

    public static final int feedback_email = R.string.feedback_email;
    public static final int loading = R.string.loading;
    public static final int feedback_network_error = R.string.feedback_network_error;
    public static final int thanks_your = R.string.thanks_your;
}
