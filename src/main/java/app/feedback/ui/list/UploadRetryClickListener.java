/*
 * Retries a single upload on tap by handing its model back to the fragment's compressAndUpload.
 */
package app.feedback.ui.list;

import android.view.View;

import com.ixnobex.feature.feedback.model.UploadModel;

public final class UploadRetryClickListener implements View.OnClickListener {
    public final ImageInputFragment fragment;
    public final UploadModel model;

    public UploadRetryClickListener(ImageInputFragment imageInputFragment, UploadModel uploadModel) {
        this.fragment = imageInputFragment;
        this.model = uploadModel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A model already marked successful is left alone, so taps after success never upload it
        // again.
        if (!this.model.isSuccess()) {
            this.fragment.compressAndUpload(this.model);
        }
    }
}
