/*
 * Confirming the sheet opens an image picker that uses the app's ImageEngine and compresses to
 * quality 30, then waits for the result. The first picked item goes to the gallery's uploadModel,
 * after its loadingDialog is shown. A cancel, an empty result or a missing uploadModel does
 * nothing.
 */
package app.profile.edit;

import android.app.Dialog;

import com.galbeto.ralmenix.internal.activity.me.GalleryActivity;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

import app.cache.ImageEngine;
import app.dialog.DialogCallback;

/**
 * The gallery's upload sheet: opens the image picker, and uploads the picture chosen as a new
 * gallery item while the gallery's loading dialog shows.
 */
public final class MediaPickerHandler implements DialogCallback {
    public final GalleryActivity activity;

    public MediaPickerHandler(GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        PictureSelectionModel picker = new PictureSelectionModel(new PictureSelector(activity), 1);
        picker.imageEngine(ImageEngine.getInstance());
        picker.selectionConfig.isCompress = true;
        picker.selectionConfig.compressQuality = 30;
        picker.selectionConfig.selectionMode = 1;
        picker.forResult(new OnResultCallbackListener() {
            @Override
            public void onResult(List result) {
                // Returning before the dialog is shown means no loading dialog appears when there
                // is nothing to upload.
                if (result == null || result.isEmpty() || activity.uploadModel == null) {
                    return;
                }
                if (activity.loadingDialog != null) {
                    activity.loadingDialog.show();
                }
                // Only the first item of the result is uploaded, whatever the list size.
                activity.uploadModel.uploadContent((LocalMedia) result.get(0));
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
