/*
 * Handles the picture selector's result by showing the owner fragment's loading dialog and passing
 * the first picked item to the upload view model as the new avatar; cancelling does nothing.
 */
package app.follow.ui;

import android.app.Dialog;

import app.viewmodel.UploadViewModel;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AvatarPickCallback implements OnResultCallbackListener {
    public final MeFragment owner;
    public AvatarPickCallback(MeFragment owner) {
        this.owner = owner;
    }


@Override
public void onCancel() {
}

@Override
public void onResult(List result) {
    Intrinsics.checkNotNullParameter(result, "result");
    // An empty selection returns without showing the dialog or uploading.
    if(!result.isEmpty()) {
        Dialog dialog = MeFragment.access$getLoadingDialog(this.owner);
        if(dialog != null) {
            dialog.show();
        }

        UploadViewModel uploadModel = this.owner.uploadModel;
        if(uploadModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uploadModel");
            throw null;
        }

        // Only the first item is used and any further picks are ignored.
        LocalMedia media = (LocalMedia)result.get(0);
        uploadModel.uploadAvatar(media);
    }

}
}
