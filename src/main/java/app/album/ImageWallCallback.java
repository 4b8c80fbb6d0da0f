/*
 * Completion hook for one ImageWallAdapter cover load: it records the user's uid as loaded in
 * ImageWallAdapter.uidStatus and posts a PicLoadSucEvent carrying that uid on the event bus. A
 * user without a uid triggers neither.
 */
package app.album;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import eventbus.EventBusHelper;
import app.cache.ImageLoader;
import app.event.PicLoadSucEvent;

public final class ImageWallCallback implements ImageLoader.LoadCallback {
    public final UserInfo userInfo;

    public ImageWallCallback(ImageWallAdapter imageWallAdapter, UserInfo userInfo, BaseViewHolder helper) {
        this.userInfo = userInfo;
    }

    @Override
    public void onComplete() {
        String uid = this.userInfo.getUid();
        if (uid != null) {
            ImageWallAdapter.uidStatus.put(uid, true);
            EventBusHelper eventBusHelper = EventBusHelper.instance;
            PicLoadSucEvent picLoadSucEvent = new PicLoadSucEvent(uid);
            EventBusHelper.bus.post(picLoadSucEvent);
        }
    }
}
