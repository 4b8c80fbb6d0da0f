/*
 * Shrinks a picked image and, on the callback posted to ExecutorHolder, checks its size and then
 * either shows an error on the upload form or records the path and revalidates the form. Data
 * flows from the path through ImageCompressor, then through the pick fragment's listener to the
 * upload fragment's presenter. After those checks the pick screen's activity gets a back press,
 * unless the compressed path is empty or the owner has no view.
 */
package app.pancard.pick;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.pay.resources.ResDrawable;
import app.resources.ResourceIds;

import com.lanreza.paysdk.pancard.PanCardUploadActivity;

import app.pay.sdk.core.ExecutorHolder;
import paylib.sdk.core.common.Crypto;
import p.a.a.h.image.ImageCompressor;
import app.pancard.upload.ui.PanCardFragment;
import app.pancard.upload.ui.PanCardPresenter;
import app.pancard.upload.ui.PanCardCallback;

/**
 * Compresses the picked image and hands it to the upload slot on the main thread.
 */
public class PanCardImageTask implements Runnable {
    /**
     * Supplies the activity used for compression and the view, cast to the pick fragment, that
     * receives the result.
     */
    public final PanCardPicPresenter owner;
    public final String path;

    @Override
    public void run() {
        String sourcePath = path;
        // With a null path or no activity nothing runs at all, so no error is shown and the pick
        // screen stays open.
        if (sourcePath != null) {
            Activity ownerActivity = owner.activity;
            if (ownerActivity != null) {
                // compressImage may return the original path unchanged, for small images or when
                // compression fails.
                final String compressed = ImageCompressor.compressImage(sourcePath, ownerActivity);
                ExecutorHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty compressed path skips everything below, including the back
                        // press at the end.
                        if (owner.view != null && !TextUtils.isEmpty(compressed)) {
                            PanCardPicFragment panCardPicFragment = (PanCardPicFragment) owner.view;
                            String str = compressed;
                            PanCardPicFragment.Listener listener = panCardPicFragment.listener;
                            if (listener != null) {
                                // These casts assume the listener is a PickResultListener and the
                                // slot view is a PanCardFragment.
                                PanCardFragment uploadFragment = ((PanCardUploadActivity.PickResultListener) listener).outer.infoFragment;
                                if (uploadFragment != null) {
                                    PanCardPresenter panCardUploadSlot = uploadFragment.presenter;
                                    if (panCardUploadSlot != null) {
                                        // A file of at most one byte counts as empty
                                        boolean empty;
                                        try {
                                            // For example, a 1-byte file counts as empty, and a
                                            // size lookup that throws is also treated as empty.
                                            empty = Crypto.fileSize(str) <= 1L;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            empty = true;
                                        }
                                        if (empty) {
                                            // The error only appears while the slot has no
                                            // accepted picture, so a picture accepted earlier
                                            // keeps its state.
                                            if (panCardUploadSlot.view != null && TextUtils.isEmpty(panCardUploadSlot.picPath)) {
                                                PanCardFragment panCardUploadFragment = (PanCardFragment) panCardUploadSlot.view;
                                                panCardUploadFragment.picError.setText(ResourceIds.pan_card_pic_upload_tip_empty_err);
                                                panCardUploadFragment.picError.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // Files over 2 MB, or of unknown size, are rejected
                                            boolean tooLarge = true;
                                            try {
                                                // 2097152 is 2 × 1024 × 1024 bytes. For example,
                                                // 2,097,153 bytes leaves tooLarge true, and so does
                                                // a size lookup that throws.
                                                if (Crypto.fileSize(str) <= 2097152L) {
                                                    tooLarge = false;
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            if (tooLarge) {
                                                if (panCardUploadSlot.view != null && TextUtils.isEmpty(panCardUploadSlot.picPath)) {
                                                    PanCardFragment panCardUploadFragment2 = (PanCardFragment) panCardUploadSlot.view;
                                                    panCardUploadFragment2.picError.setText(ResourceIds.pan_card_pic_upload_tip_large_err);
                                                    panCardUploadFragment2.picError.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                PanCardCallback<PanCardPresenter> slotView = panCardUploadSlot.view;
                                                if (slotView != null) {
                                                    // picPath is set before validateForm below, so
                                                    // validation sees the new picture.
                                                    panCardUploadSlot.picPath = str;
                                                    PanCardFragment panCardUploadFragment3 = (PanCardFragment) slotView;
                                                    panCardUploadFragment3.picText.setText(str);
                                                    panCardUploadFragment3.imageIcon.setImageResource(ResDrawable.nemo_pay_ic_pan_card_img_valid);
                                                    ((PanCardFragment) panCardUploadSlot.view).picError.setVisibility(View.INVISIBLE);
                                                }
                                                // Runs even when the slot has no view, in which case
                                                // picPath is not updated.
                                                panCardUploadSlot.validateForm();
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached after every outcome above, including when the listener,
                            // fragment or presenter is null.
                            Activity activity = panCardPicFragment.activity;
                            if (activity != null) {
                                activity.onBackPressed();
                            }
                        }
                    }
                });
            }
        }
    }

    public PanCardImageTask(PanCardPicPresenter panCardPicPresenter, String str) {
        owner = panCardPicPresenter;
        path = str;
    }
}
