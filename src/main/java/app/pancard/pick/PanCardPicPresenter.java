/*
 * Holds the request codes and shared state for the card photo flow, and turns a picked image Uri
 * into a crop request. The fragment creates it and uses its CameraCapture, whose callback is
 * cropCallback. That callback starts CropImageActivity on the fragment's activity with REQ_CROP,
 * so the fragment can read the cropped result.
 */
package app.pancard.pick;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.ui.base.FinishListener;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.theartofdev.edmodo.cropper.CropImageOptions;

import pay.sdk.core.common.AppLog;
import p.a.a.h.image.CameraCapture;
import app.pancard.upload.ui.PanCardCallback;

public class PanCardPicPresenter implements FinishListener {

    public final static AppLog.Logger LOG = new AppLog.Logger("PanCardPicPresenter");

    /**
     * The camera and gallery codes are passed to startActivityForResult in the fragment and
     * matched again in its onActivityResult.
     */
    public final static int REQ_CAMERA = 1004;
    public final static int REQ_GALLERY = 1005;
    public final static int REQ_CROP = 203;
    /**
     * The fragment only logs a crop result carrying this result code, as a failure.
     */
    public final static int RESULT_CROP_ERROR = 204;

    public PanCardCallback<PanCardPicPresenter> view;
    /**
     * Cleared by onComplete and by the fragment's onDestroy, and refilled from the fragment when a
     * crop result arrives.
     */
    public Activity activity;

    public CameraCapture cropper;

    public CameraCapture.Callback cropCallback = new CameraCapture.Callback() {

        // Ignores a null Uri, and does nothing when the view or the fragment's activity is
        // missing; the casts require the view to be a PanCardPicFragment.
        @Override
        public void onResult(Uri source) {
            if (source != null && view != null) {
                if (((PanCardPicFragment) view).activity == null)
                    return;

                //autocropping params
                final CropImageOptions cropOptions = new CropImageOptions();
                cropOptions.guidelines = CropImageView.Guidelines.ON;
                // The frame is locked to 3:2, width to height, matching the output size below: 512
                // × 2 / 3 = 341.33, requested as 341.
                cropOptions.aspectRatioX = 3;
                cropOptions.aspectRatioY = 2;
                cropOptions.fixAspectRatio = true;
                cropOptions.fixAspectRatio = true;
                cropOptions.cropShape = CropImageView.CropShape.RECTANGLE;
                cropOptions.scaleType = CropImageView.ScaleType.CENTER;

                //resize params
                final CropImageView.RequestSizeOptions rIm = CropImageView.RequestSizeOptions.RESIZE_INSIDE;

                cropOptions.outputRequestWidth = 512;
                cropOptions.outputRequestHeight = 341;
                cropOptions.outputRequestSizeOptions = rIm;

                cropOptions.autoZoomEnabled = true;
                final Activity currentAct = ((PanCardPicFragment) view).activity;
                cropOptions.validate();
                cropOptions.validate();

                final Intent intent = new Intent();
                intent.setClass(currentAct, CropImageActivity.class);
                final Bundle bundle = new Bundle();
                // Source and options travel in one bundle under CROP_IMAGE_EXTRA_BUNDLE, the
                // layout CropImageActivity reads.
                bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", source);
                bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);

                intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                // Started on the Activity with REQ_CROP, the code the fragment's onActivityResult
                // watches for.
                currentAct.startActivityForResult(intent, REQ_CROP);
            }
        }
    };

    /**
     * Links both ways by setting the fragment's presenter field to this, so the view must be a
     * PanCardPicFragment.
     */
    public PanCardPicPresenter(Activity activity, PanCardCallback<PanCardPicPresenter> view) {
        this.view = view;
        ((PanCardPicFragment) view).presenter = this;
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        this.activity = null;
    }
}
