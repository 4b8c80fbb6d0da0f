// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written from the app's calls: the
// pick callbacks (AvatarPickCallback, VideoPickCallback, ProductListListener/Callback).
package com.luck.picture.lib.listener;

import java.util.List;

/** Receives the picked items, or onCancel when the user leaves the picker without any. */
public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
