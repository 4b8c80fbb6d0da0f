// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written from the app's calls: the
// picker bound to an activity (UserAvatarActivity) or a fragment (MeFragment).
package com.luck.picture.lib;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker for one screen. The device gallery the user picks from is not rebuilt here: a pick
 * returns the items handed to {@link Testing#setNextResult}, and a launch with none waiting is a
 * cancel.
 */
public final class PictureSelector {
    private final Activity activity;
    private final Fragment fragment;

    public PictureSelector(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public PictureSelector(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** What the user picks in the gallery, supplied from outside (tests). */
    public static final class Testing {
        private static List<LocalMedia> nextResult;

        private Testing() {
        }

        /**
         * The items the next picker launch returns (filtered to its media type and, for a single
         * pick, to the first). Null or empty makes the next launch a cancel. Used once.
         */
        public static synchronized void setNextResult(List<LocalMedia> result) {
            nextResult = result == null ? null : new ArrayList<>(result);
        }

        static synchronized List<LocalMedia> take() {
            List<LocalMedia> result = nextResult;
            nextResult = null;
            return result;
        }
    }
}
