/*
 * Dimension resource ids from R, held as statics in a class that can't be instantiated.
 */
package app.feedback;

import com.galbeto.ralmenix.R;

/**
 * Sizes of the feedback screens.
 */
public final class FeedbackDimen {
    private FeedbackDimen() {
    }

    public static final int qb_px_4 = R.dimen.qb_px_4;
    public static final int qb_px_24 = R.dimen.qb_px_24;
    public static final int qb_px_310 = R.dimen.qb_px_310;
}
