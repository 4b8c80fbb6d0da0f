/*
 * Removes one image from an ImageInputFragment when its delete view is tapped, then redraws the
 * list.
 */
package app.feedback.ui.list;

import android.view.View;

public final class DeleteImageClickListener implements View.OnClickListener {
    public final ImageInputFragment fragment;
    public final int index;

    public DeleteImageClickListener(ImageInputFragment imageInputFragment, int i) {
        this.fragment = imageInputFragment;
        this.index = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        // The index is fixed when the listener is created; if the list has since shrunk to that
        // size or below, the tap is ignored instead of throwing.
        if (i < this.fragment.images.size()) {
            this.fragment.images.remove(i);
            this.fragment.refreshImageList();
        }
    }
}
