/*
 * A screen where a newly registered user picks an avatar image and an intro video, uploads both,
 * and then moves on to MainActivity. Picks are requested from a lazily built picture selector,
 * with callbacks constructed around this activity. Confirm acts only once both avatarMedia and
 * videoMedia are set; it shows a loading dialog and starts both uploads on UploadViewModel. The
 * observers wired in loadData save the uploaded video URL to the profile through
 * ProfileUpdateViewModel. They navigate once both the avatar URL and the profile result are
 * present, and they toast errors. initView must assign both view models before loadData or onClick
 * run, or their uninitialized-property checks throw.
 */
package com.galbeto.ralmenix.internal.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelProvider;

import app.ralmenix.ViewIds;
import app.account.repository.AccountRepository;
import analytics.EventTracker;
import app.base.BaseActivity;
import app.util.ActivityStack;
import app.cache.ImageEngine;
import app.login.avatar.AvatarPickCallback;
import app.login.avatar.VideoPickCallback;
import app.viewmodel.ProfileUpdateViewModel;
import app.viewmodel.SendYxWelcomeCoroutineKt;
import app.viewmodel.UploadViewModel;
import toolkit.base.android.ui.toast.Logger;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.lib_commons.model.ContentAttach;
import com.galbeto.ralmenix.lib_commons.model.ContentData;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.galbeto.ralmenix.lib_commons.model.UserProperties;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.AppUtils;
import app.util2.AppUtilsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@Metadata
public final class UserAvatarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built on first access: a centre crop, then corners rounded by 9 dp converted to pixels.
     */
    public final Lazy requestOptions = LazyKt.lazy(new RequestOptionsFactory());
    /**
     * Evaluated once per activity, so a later gender change is not seen by this screen.
     */
    public final Lazy isNotMale = LazyKt.lazy(NotMaleFunction.INSTANCE);
    /**
     * Elapsed-realtime milliseconds of the last back press that showed the exit toast. It starts
     * at 0.
     */
    public long lastBackPressTime;
    public Dialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_avatar;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * Both media must be picked. When they are, the confirm button is relabelled and restyled;
     * when they are not, it is left as it is. The result gates the upload in onClick.
     */
    public final boolean updateConfirmEnabled() {
        boolean enable = (this.avatarMedia != null) && (this.videoMedia != null);
        if (enable) {
            ((TextView) this.getCachedView(ViewIds.tvConfirm)).setText(R.string.comm_confirm);
            TextView tvConfirm = (TextView) this.getCachedView(ViewIds.tvConfirm);
            Intrinsics.checkNotNullExpressionValue(tvConfirm, "tvConfirm");
            tvConfirm.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_bg_next));
        }
        return enable;
    }

    public final void navigateToMain() {
        // The loading dialog is dismissed before leaving so that it does not outlive the screen.
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        Intent intent = new Intent(this, MainActivity.class);
        // These are the new-task and clear-task intent flags, so MainActivity starts a fresh task
        // and this screen is removed without calling finish.
        intent.addFlags(0x00008000);
        intent.addFlags(0x10000000);
        this.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // id is null when view is null. The nested checks dispatch as follows: back arrow to
        // onBackPressed, right text to skip, either avatar view to the image picker, either video
        // view to the video picker, confirm to the upload.
        Integer id = view != null ? view.getId() : null;
        if (id == null || id != R.id.ivCommonBack) {
            if (id == null || id != R.id.tvCommonRight) {
                if ((id == null || id != R.id.ivUploadAvatar) && (id == null || id != R.id.ivAvatar)) {
                    if ((id == null || id != R.id.ivUploadVideo) && (id == null || id != R.id.ivIntroVideo)) {
                        if ((id != null) && (id == R.id.tvConfirm)) {
                            // Pressing confirm with either media missing does nothing.
                            if (this.updateConfirmEnabled()) {
                                Dialog dialog = this.loadingDialog;
                                if (dialog != null) {
                                    dialog.show();
                                }
                                UploadViewModel uploadModel = this.uploadModel;
                                if (uploadModel == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("uploadModel");
                                    throw null;
                                }
                                // Both uploads start together. Their results arrive only through
                                // the observers registered in loadData.
                                uploadModel.uploadAvatar(this.avatarMedia);
                                UploadViewModel uploadModel1 = this.uploadModel;
                                if (uploadModel1 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("uploadModel");
                                    throw null;
                                }
                                uploadModel1.uploadContent(this.videoMedia);
                            }
                        }
                    } else {
                        // Video pick: same selector and image engine, single selection, no
                        // compression settings.
                        PictureSelectionModel picker = new PictureSelectionModel((PictureSelector) this.pictureSelector.getValue(), 2);
                        picker.imageEngine(ImageEngine.getInstance());
                        picker.selectionConfig.selectionMode = 1;
                        picker.forResult(new VideoPickCallback(this));
                    }
                } else {
                    PictureSelectionModel picker = new PictureSelectionModel((PictureSelector) this.pictureSelector.getValue(), 1);
                    picker.imageEngine(ImageEngine.getInstance());
                    PictureSelectionConfig config = picker.selectionConfig;
                    // Avatar picks are compressed at quality 30 before they come back through
                    // AvatarPickCallback.
                    config.isCompress = true;
                    config.compressQuality = 30;
                    config.selectionMode = 1;
                    picker.forResult(new AvatarPickCallback(this));
                }
            } else {
                // Skip goes straight to MainActivity without uploading anything, and reports
                // upload_skip.
                this.navigateToMain();
                new EventTracker("upload_skip").report();
            }
        } else {
            this.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For accounts that are not male, keys get the default handling.
        if ((Boolean) this.isNotMale.getValue()) {
            return super.onKeyDown(keyCode, event);
        }
        // Key code 4 is the back key. Example: a press at 10000 ms toasts and is stored; a second
        // press at 11500 ms gives a gap of 1500, which is at most 2000, so the app exits. A second
        // press at 12500 ms gives a gap of 2500, so it toasts again and restarts the window.
        // Returning true consumes the key, so back never closes the screen for these users.
        if (keyCode == 4) {
            if ((SystemClock.elapsedRealtime() - this.lastBackPressTime) > 2000) {
                this.lastBackPressTime = SystemClock.elapsedRealtime();
                Logger.showToastRes(this, R.string.double_back);
            } else {
                ActivityStack.getInstance().exitApp();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initView() {
        // Created here with an empty message but not shown. onClick shows it; navigateToMain and
        // the error observers dismiss it.
        Dialog progressDialog = AppUtils.INSTANCE.showLoadingDialog((Context) this, "");
        this.loadingDialog = progressDialog;
        // ViewModelProvider(this) scopes both models to this activity, so they survive
        // configuration changes.
        Object obj = new ViewModelProvider(this).get(UploadViewModel.class);
        Intrinsics.checkNotNullExpressionValue(obj, "ViewModelProvider(this).\u2026oadViewModel::class.java)");
        this.uploadModel = (UploadViewModel) obj;
        Object obj1 = new ViewModelProvider(this).get(ProfileUpdateViewModel.class);
        Intrinsics.checkNotNullExpressionValue(obj1, "ViewModelProvider(this).\u2026ateUserModel::class.java)");
        this.updateUserModel = (ProfileUpdateViewModel) obj1;
    }

    @Override
    public void initListener() {
        ((ImageView) this.getCachedView(ViewIds.ivCommonBack)).setOnClickListener(this);
        ((TextView) this.getCachedView(ViewIds.tvCommonRight)).setOnClickListener(this);
        ((ImageView) this.getCachedView(ViewIds.ivUploadAvatar)).setOnClickListener(this);
        ((ImageView) this.getCachedView(ViewIds.ivAvatar)).setOnClickListener(this);
        ((ImageView) this.getCachedView(ViewIds.ivUploadVideo)).setOnClickListener(this);
        ((ImageView) this.getCachedView(ViewIds.ivIntroVideo)).setOnClickListener(this);
        ((TextView) this.getCachedView(ViewIds.tvConfirm)).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Users who are not male see only the upload prompt. All others see a ready message with
        // their uid, a skip button, and no back arrow.
        if ((Boolean) this.isNotMale.getValue()) {
            ((TextView) this.getCachedView(ViewIds.tvDes)).setText(R.string.upload_avatar_ensure);
        } else {
            TextView tvDes = (TextView) this.getCachedView(ViewIds.tvDes);
            Intrinsics.checkNotNullExpressionValue(tvDes, "tvDes");
            tvDes.setText(this.getString(R.string.you_are_ready, new Object[]{AccountRepository.INSTANCE.getUid()}));
            ((TextView) this.getCachedView(ViewIds.tvCommonRight)).setText(R.string.skip);
            ImageView ivCommonBack = (ImageView) this.getCachedView(ViewIds.ivCommonBack);
            Intrinsics.checkNotNullExpressionValue(ivCommonBack, "ivCommonBack");
            ivCommonBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        UploadViewModel uploadModel = this.uploadModel;
        if (uploadModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uploadModel");
            throw null;
        }
        // Observer type 0 navigates when the avatar URL arrives, provided the profile result
        // already exists.
        uploadModel.avatarUrl.observe(this, new UserAvatarObserver(0, this));

        UploadViewModel uploadModel1 = this.uploadModel;
        if (uploadModel1 != null) {
            uploadModel1.contentData.observe(this, new Observer() {
                @Override
                public final void onChanged(Object type) {
                    ContentData data = (ContentData) type;
                    ArrayList<ContentAttach> attachment = data.getAttachment();
                    // Only the first attachment's URL is used. A null or empty attachment list, a
                    // null first item or a null URL is ignored.
                    if ((attachment != null) && !attachment.isEmpty()) {
                        ContentAttach contentAttach = attachment.get(0);
                        if (contentAttach != null) {
                            String contentUrl = contentAttach.getUrl();
                            if (contentUrl != null) {
                                // The content URL is the only non-null field apart from an integer
                                // 1. The outcome comes back through updateUserModel.liveData and
                                // result.
                                UserAvatarActivity.getUpdateUserModel(UserAvatarActivity.this).updateUserInfo(null, null, null, null, null, null, null, contentUrl,
                                        null, null, null, 1, null, null, null);
                                UserProperties userInfo2 = AccountRepository.INSTANCE.getUserInfo2();
                                // When the stored gender is not "M", including when there is no
                                // stored user, the welcome coroutine is launched. It runs in the
                                // view model's scope, not the activity's.
                                if (!Intrinsics.areEqual(userInfo2 != null ? userInfo2.getGender() : null, "M")) {
                                    ProfileUpdateViewModel updateModel = UserAvatarActivity.getUpdateUserModel(UserAvatarActivity.this);
                                    if (updateModel == null) {
                                        throw null;
                                    }
                                    BuildersKt.launch(ViewModelKt.getViewModelScope(updateModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SendYxWelcomeCoroutineKt.sendYxWelcome(continuation));
                                }
                            }
                        }
                    }
                }
            });
            ProfileUpdateViewModel updateUserModel = this.updateUserModel;
            if (updateUserModel != null) {
                updateUserModel.liveData.observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object b) {
                        UserInfo userInfo = (UserInfo) b;
                        // Navigation needs both halves. Example: the avatar URL arrives first,
                        // observer type 0 finds liveData still empty and waits; when the profile
                        // result then lands here, avatarUrl is set, so this observer reports
                        // upload_vlog and navigates.
                        if ((userInfo != null) && UserAvatarActivity.getUploadModel(UserAvatarActivity.this).avatarUrl.getValue() != null) {
                            new EventTracker("upload_vlog").report();
                            UserAvatarActivity.this.navigateToMain();
                        }
                    }
                });
                ProfileUpdateViewModel updateUserModel1 = this.updateUserModel;
                if (updateUserModel1 != null) {
                    // Observer types 1 and 2 take message strings from the profile and upload
                    // models, dismiss the loading dialog and toast the message.
                    updateUserModel1.result.observe(this, new UserAvatarObserver(1, this));
                    UploadViewModel uploadModel2 = this.uploadModel;
                    if (uploadModel2 != null) {
                        uploadModel2.liveData.observe(this, new UserAvatarObserver(2, this));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("uploadModel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("updateUserModel");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("updateUserModel");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("uploadModel");
            throw null;
        }
    }

    /**
     * Created on first pick and bound to this activity.
     */
    public final Lazy pictureSelector = LazyKt.lazy(new PictureSelectorFactory());
    /**
     * Both avatarMedia and videoMedia must be non-null before confirm uploads anything.
     */
    public LocalMedia avatarMedia;
    public LocalMedia videoMedia;
    public UploadViewModel uploadModel;
    public ProfileUpdateViewModel updateUserModel;
    /**
     * Maps a view id to its View. It is created on first use by getCachedView.
     */
    public HashMap viewCache;

    /**
     * Lazily creates the picture selector bound to this activity.
     */
    final class PictureSelectorFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            UserAvatarActivity activity = UserAvatarActivity.this;
            return new PictureSelector(activity);
        }

        PictureSelectorFactory() {
            super(0);
        }
    }

    /**
     * Lazily creates the image request options used by this screen.
     */
    final class RequestOptionsFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return (RequestOptions) new RequestOptions().transform(new Transformation[]{new CenterCrop(), new RoundedCorners(AppUtilsKt.dpToPx(UserAvatarActivity.this, 9.0F))});
        }

        RequestOptionsFactory() {
            super(0);
        }
    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null result from findViewById is stored, but it is looked up again next time because a
        // null value reads as a miss.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public static final RequestOptions getRequestOptions(UserAvatarActivity activity) {
        return (RequestOptions) activity.requestOptions.getValue();
    }

    /**
     * Static accessor for the observers. It throws an uninitialized-property exception if called
     * before initView has set the model.
     */
    public static final ProfileUpdateViewModel getUpdateUserModel(UserAvatarActivity activity) {
        ProfileUpdateViewModel updateUserModel = activity.updateUserModel;
        if (updateUserModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("updateUserModel");
            throw null;
        }
        return updateUserModel;
    }

    public static final UploadViewModel getUploadModel(UserAvatarActivity activity) {
        UploadViewModel uploadModel = activity.uploadModel;
        if (uploadModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("uploadModel");
            throw null;
        }
        return uploadModel;
    }


}
