/*
 * Reopens the image picker when the bound view is tapped; all the work happens in the fragment's
 * openImagePicker.
 */
package app.feedback.ui.list;

import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final ImageInputFragment fragment;

    public ReloadClickListener(ImageInputFragment imageInputFragment) {
        this.fragment = imageInputFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.openImagePicker();
    }
}
