/*
 * Receives the media picker's result for the avatar on UserAvatarActivity. For a non-empty result
 * it hides the upload icon and relabels the tip as re-upload. It stores the first item as
 * avatarMedia and calls updateConfirmEnabled. Finally it loads that item's media path into the
 * avatar view through Glide with the activity's request options. Cancelling does nothing.
 */
package app.login.avatar;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ralmenix.ViewIds;

import com.luck.picture.lib.listener.OnResultCallbackListener;

import com.bumptech.glide.Glide;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.login.UserAvatarActivity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public final class AvatarPickCallback implements OnResultCallbackListener {
    public final UserAvatarActivity activity;

    public AvatarPickCallback(UserAvatarActivity userAvatarActivity) {
        this.activity = userAvatarActivity;
    }

    @Override // OnResultCallbackListener
    public void onResult(List list) {
        // The isDestroyed check stops view updates and the Glide load on an activity that was
        // destroyed while the picker was open.
        if (!list.isEmpty() && !this.activity.isDestroyed()) {
            ImageView imageView = (ImageView) this.activity._$_findCachedViewById(ViewIds.ivUploadAvatar);
            // INVISIBLE hides the upload icon but keeps its layout space.
            imageView.setVisibility(View.INVISIBLE);
            ((TextView) this.activity._$_findCachedViewById(ViewIds.tvAvatarTip)).setText(R.string.re_upload);
            this.activity.avatarMedia = (LocalMedia) list.get(0);
            this.activity.updateConfirmEnabled();
            Glide.with(this.activity).load(UserAvatarActivity.getUploadModel(this.activity).getMediaPath((LocalMedia) list.get(0))).apply(UserAvatarActivity.getRequestOptions(this.activity)).into((ImageView) this.activity._$_findCachedViewById(ViewIds.ivAvatar));
        }
    }

    @Override // OnResultCallbackListener
    public void onCancel() {
    }
}
