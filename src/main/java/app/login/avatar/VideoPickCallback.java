/*
 * Receives the media picker's result for the intro video on UserAvatarActivity. It ignores empty
 * results, null first items and an activity that ActivityCache reports as invalid. A first item
 * within the size cap is stored as videoMedia, the confirm state is refreshed, and the tip and
 * upload icon are updated. Glide then loads the file into the intro view, with a default cover as
 * thumbnail. Cancelling does nothing.
 */
package app.login.avatar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.ActivityCache;
import app.common.AppContext;
import app.ralmenix.ViewIds;
import app.util2.AppUtilsKt;

import com.luck.picture.lib.listener.OnResultCallbackListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.login.UserAvatarActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import toolkit.base.android.ui.toast.Logger;

public final class VideoPickCallback implements OnResultCallbackListener {
	public final UserAvatarActivity activity;

	public VideoPickCallback(UserAvatarActivity userAvatarActivity) {
		this.activity = userAvatarActivity;
	}

	@Override // OnResultCallbackListener
	public void onResult(List list) {
		if (!list.isEmpty()) {
			if (!ActivityCache.isInvalid(this.activity)) {
				LocalMedia localMedia = (LocalMedia) list.get(0);
				if (localMedia != null) {
					// 100 MB upload limit
					if (localMedia.getSize() > 104857600L) {
						String string2 = AppUtilsKt.getString2(R.string.file_size_too_large);
						Logger.showToast(AppContext.get(), string2);
						return;
					}
					this.activity.videoMedia = (LocalMedia) list.get(0);
					this.activity.updateConfirmEnabled();
					((TextView) this.activity._$_findCachedViewById(ViewIds.tvVideoTip)).setText(R.string.re_upload);
					ImageView imageView = (ImageView) this.activity._$_findCachedViewById(ViewIds.ivUploadVideo);
					imageView.setVisibility(View.INVISIBLE);
					UserAvatarActivity userAvatarActivity = this.activity;
					// Checked again just before the load. A finishing or destroyed activity keeps
					// the stored media and updated labels but skips the preview.
					if (userAvatarActivity.isFinishing() || userAvatarActivity.isDestroyed()) {
						return;
					}
					RequestBuilder iVar = Glide.with(this.activity).load(UserAvatarActivity.getUploadModel(this.activity).getMediaPath((LocalMedia) list.get(0)));
					// The thumbnail request shows the default video cover while the picked file
					// loads.
					iVar.thumbnail(Glide.with(this.activity).load(Integer.valueOf(R.mipmap.ic_default_video_cover)).apply(UserAvatarActivity.getRequestOptions(this.activity)));
					UserAvatarActivity userAvatarActivity2 = this.activity;
					iVar.apply(UserAvatarActivity.getRequestOptions(userAvatarActivity2)).into((ImageView) userAvatarActivity2._$_findCachedViewById(ViewIds.ivIntroVideo));
				}
			}
		}
	}

	@Override // OnResultCallbackListener
	public void onCancel() {
	}
}
