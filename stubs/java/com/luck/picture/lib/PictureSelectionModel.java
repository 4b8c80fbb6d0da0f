// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written from the app's calls: one
// picker launch (MeFragment, UserAvatarActivity): its config, image engine and forResult.
package com.luck.picture.lib;

import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/** One launch of the picker: options are written into {@link #selectionConfig}, then forResult. */
public class PictureSelectionModel {
    public final PictureSelectionConfig selectionConfig = new PictureSelectionConfig();
    private final PictureSelector selector;
    private ImageEngine imageEngine;

    /** chooseMode: 0 all, 1 images, 2 videos, 3 audio. */
    public PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        selectionConfig.chooseMode = chooseMode;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    /**
     * Opens the gallery. The result comes later on the main thread, as it does when the gallery
     * screen closes: onResult with the picked items of the chosen type (only the first for a
     * single pick), or onCancel when there are none.
     */
    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        if (listener == null) {
            return;
        }
        final List<LocalMedia> picked = pick(PictureSelector.Testing.take());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (picked.isEmpty()) {
                    listener.onCancel();
                } else {
                    listener.onResult(picked);
                }
            }
        });
    }

    private List<LocalMedia> pick(List<LocalMedia> offered) {
        List<LocalMedia> picked = new ArrayList<>();
        if (offered == null) {
            return picked;
        }
        for (LocalMedia media : offered) {
            if (media == null || !matchesChooseMode(media.getMimeType())) {
                continue;
            }
            picked.add(media);
            if (selectionConfig.selectionMode == PictureSelectionConfig.SINGLE) {
                break;
            }
        }
        return picked;
    }

    /** Items of unknown type are kept; known types must match the launch's media type. */
    private boolean matchesChooseMode(String mimeType) {
        if (mimeType == null) {
            return true;
        }
        switch (selectionConfig.chooseMode) {
            case 1:
                return mimeType.startsWith("image");
            case 2:
                return mimeType.startsWith("video");
            case 3:
                return mimeType.startsWith("audio");
            default:
                return true;
        }
    }
}
