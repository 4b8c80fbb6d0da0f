/*
 * Turns a press and release on an image's delete icon into a removal from the ImageInputFragment's
 * image list. A down event finds which icon, if any, lies under the finger and arms the listener.
 * A later up event that again lands on an icon removes the image at that icon's index and
 * refreshes the list. While armed, every event is consumed, so the view underneath does not also
 * react.
 */
package app.feedback.ui.list;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.feedback.FeedbackId;

public final class DeleteTouchListener implements View.OnTouchListener {
    public final ImageInputFragment fragment;
    /**
     * Set by hitDeleteIcon when a press lands on an icon; cleared by each new down event and after
     * a removal.
     */
    public boolean pendingDelete;
    public int touchedIndex;

    public DeleteTouchListener(ImageInputFragment imageInputFragment) {
        this.fragment = imageInputFragment;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; a null event goes through the non-down
        // branch and returns false unless the listener is armed.
        if (motionEvent == null || motionEvent.getAction() != 0) {
            if ((motionEvent == null || motionEvent.getAction() != 1) || !this.pendingDelete) {
                if (this.pendingDelete) {
                    return true;
                }
            } else {
                // The release is hit-tested again, which overwrites touchedIndex with the icon
                // under the finger, so pressing icon 0 and releasing on icon 1 removes image 1. A
                // release that misses every icon removes nothing and leaves the listener armed
                // until the next down event.
                if (hitDeleteIcon(motionEvent)) {
                    ImageInputFragment imageInputFragment = this.fragment;
                    int i = this.touchedIndex;
                    // An icon whose child index is past the end of the image list removes nothing.
                    if (i < imageInputFragment.images.size()) {
                        imageInputFragment.images.remove(i);
                        imageInputFragment.refreshImageList();
                    }
                    this.pendingDelete = false;
                    this.touchedIndex = 0;
                }
                return true;
            }
        } else {
            this.pendingDelete = false;
            this.touchedIndex = 0;
            if (hitDeleteIcon(motionEvent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hit-tests in screen coordinates, comparing the raw touch point with each delete icon's
     * on-screen bounds, edges included; an icon at (100, 200) sized 40 by 40 is hit by any point
     * from (100, 200) to (140, 240). The first matching child wins, and its index is recorded.
     */
    public final boolean hitDeleteIcon(MotionEvent motionEvent) {
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        LinearLayout linearLayout = (LinearLayout) this.fragment.findCachedView(FeedbackId.llImage);
        int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView findViewById = (ImageView) ((LinearLayout) this.fragment.findCachedView(FeedbackId.llImage)).getChildAt(i).findViewById(FeedbackId.ivDelete);
            if (findViewById != null) {
                int[] iArr = {0, 0};
                findViewById.getLocationOnScreen(iArr);
                if (rawX >= ((float) iArr[0]) && rawX <= ((float) (findViewById.getWidth() + iArr[0])) && rawY >= ((float) iArr[1]) && rawY <= ((float) (findViewById.getHeight() + iArr[1]))) {
                    this.pendingDelete = true;
                    this.touchedIndex = i;
                    return true;
                }
            }
        }
        return false;
    }
}
