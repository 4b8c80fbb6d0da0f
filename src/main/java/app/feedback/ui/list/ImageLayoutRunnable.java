/*
 * Sizes the image row from its current width by fitting four slots with a fixed gap, sets the row
 * height to one slot plus that gap, requests a new layout and then refreshes the image list. The
 * computed slot size is stored in the fragment's imageSize.
 */
package app.feedback.ui.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.feedback.FeedbackDimen;
import app.feedback.FeedbackId;

public final class ImageLayoutRunnable implements Runnable {
    public final ImageInputFragment fragment;

    public ImageLayoutRunnable(ImageInputFragment imageInputFragment) {
        this.fragment = imageInputFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Resources resources;
        // Does nothing if the row view cannot be found.
        if (this.fragment.findCachedView(FeedbackId.llImage) != null) {
            Context context = this.fragment.getContext();
            // The gap is qb_px_24 in pixels, or 0 when there is no context or resources.
            int dimensionPixelOffset = (context == null || (resources = context.getResources()) == null) ? 0 : resources.getDimensionPixelOffset(FeedbackDimen.qb_px_24);
            ImageInputFragment imageInputFragment = this.fragment;
            LinearLayout linearLayout = (LinearLayout) imageInputFragment.findCachedView(FeedbackId.llImage);
            // Four gaps are subtracted before dividing, with integer truncation; a 1000 px row
            // with a 24 px gap gives (1000 - 96) / 4 = 226 px.
            imageInputFragment.imageSize = (linearLayout.getWidth() - (dimensionPixelOffset * 4)) / 4;
            LinearLayout linearLayout2 = (LinearLayout) this.fragment.findCachedView(FeedbackId.llImage);
            ViewGroup.LayoutParams layoutParams = linearLayout2.getLayoutParams();
            int imageSize = this.fragment.imageSize;
            int bottomOffset = 0;
            Context context2 = this.fragment.getContext();
            if (context2 != null) {
                Resources resources2 = context2.getResources();
                if (resources2 != null) {
                    bottomOffset = resources2.getDimensionPixelOffset(FeedbackDimen.qb_px_24);
                }
            }
            // Continuing that example, the row height becomes 226 + 24 = 250 px.
            layoutParams.height = imageSize + bottomOffset;
            ((LinearLayout) this.fragment.findCachedView(FeedbackId.llImage)).requestLayout();
            // The refresh comes last, once imageSize already holds the new value.
            this.fragment.refreshImageList();
        }
    }
}
