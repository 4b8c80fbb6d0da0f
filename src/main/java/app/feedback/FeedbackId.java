/*
 * View id constants from R, gathered in one holder so the feedback code refers to its views
 * through this class.
 */
package app.feedback;

import com.galbeto.ralmenix.R;

/**
 * View ids of the feedback and FAQ screens.
 */
public final class FeedbackId {
    /**
     * Private, so the holder is never instantiated and only carries its static ids.
     */
    private FeedbackId() {
    }

    // Pinned to app.ralmenix.ViewIds.flParent (2131296640).
    public static final int flParent = R.id.flParent;
    public static final int viewpager = R.id.viewpager;
    public static final int clParent = R.id.clParent;
    public static final int tvDone = R.id.tvDone;
    public static final int tvTitle = R.id.tvTitle;
    public static final int tvContent = R.id.tvContent;
    public static final int tvEmail = R.id.tvEmail;
    public static final int ivNo = R.id.ivNo;
    public static final int ivYes = R.id.ivYes;
    public static final int llImage = R.id.llImage;
    public static final int ivDelete = R.id.ivDelete;
}
