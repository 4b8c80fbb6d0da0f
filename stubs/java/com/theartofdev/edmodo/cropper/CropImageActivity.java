package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for Android-Image-Cropper's crop screen: without showing a crop frame it cuts the
 * largest centred area of the requested aspect ratio from the source image, scales it down to fit
 * the requested output size (RESIZE_INSIDE), writes it as a jpg to the cache folder and finishes
 * with RESULT_OK and the ActivityResult, or with the error code 204 and the error.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle != null ? bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE) : null;
        CropImageOptions options = bundle != null ? bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS) : null;
        if (options == null) {
            options = new CropImageOptions();
        }
        Intent result = new Intent();
        try {
            Uri output = crop(source, options);
            // Sample size is fixed at 1 here; the library reports the subsampling it decoded with.
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, output, null, 1));
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null, e, 1));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws Exception {
        if (source == null) {
            throw new IllegalArgumentException("no source image");
        }
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // Decoded as stored, without EXIF orientation, unlike the library, which rotates the
            // crop to match it.
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("source is not an image: " + source);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options.fixAspectRatio) {
            // The largest centred frame of aspectRatioX:aspectRatioY.
            if ((long) width * options.aspectRatioY > (long) height * options.aspectRatioX) {
                width = height * options.aspectRatioX / options.aspectRatioY;
            } else {
                height = width * options.aspectRatioY / options.aspectRatioX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        // Only RESIZE_INSIDE resizes here; SAMPLING, RESIZE_FIT and RESIZE_EXACT return the crop
        // at full size, unlike the library, which honours each mode.
        if (options.outputRequestSizeOptions == CropImageView.RequestSizeOptions.RESIZE_INSIDE
                && options.outputRequestWidth > 0 && options.outputRequestHeight > 0
                && (width > options.outputRequestWidth || height > options.outputRequestHeight)) {
            float scale = Math.min((float) options.outputRequestWidth / width, (float) options.outputRequestHeight / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
        }
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
