// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.base.common.storage.StorageUtil;
import com.netease.nim.base.common.util.ScreenUtil;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.util.media.ImageLoaderKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State of the UIKit behind {@link com.netease.nim.uikit.api.NimUIKit}: options, providers, the
 * logged-in account and the message view holder registry.
 */
public final class NimUIKitImpl {
    private static Context context;
    private static UIKitOptions options;
    private static IUserInfoProvider<?> userInfoProvider;
    private static RecentCustomization recentCustomization;
    private static CustomPushContentProvider customPushContentProvider;
    private static ImageLoaderKit imageLoaderKit;
    private static volatile String account;
    private static volatile boolean initComplete;

    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>>
            viewHolders = new LinkedHashMap<>();
    private static Class<? extends MsgViewHolderBase> tipViewHolder;

    private NimUIKitImpl() {
    }

    /**
     * Keeps the application context, the options (defaults when null) and the user info provider,
     * sets up screen metrics, the storage root and the ear-phone preference, then reports init as
     * complete.
     */
    public static void init(Context ctx, UIKitOptions opts, IUserInfoProvider<?> provider) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        options = opts != null ? opts : new UIKitOptions();
        userInfoProvider = provider;
        ScreenUtil.init(context);
        StorageUtil.init(context, options.appCacheDir);
        MessageAudioControl.getInstance(context)
                .setEarPhoneModeEnable(UserPreferences.isEarPhoneModeEnable());
        initComplete = true;
    }

    public static boolean isInitComplete() {
        return initComplete;
    }

    public static Context getContext() {
        return context;
    }

    /** The options given to init, or defaults before init. Never null. */
    public static UIKitOptions getOptions() {
        if (options == null) {
            options = new UIKitOptions();
        }
        return options;
    }

    public static IUserInfoProvider<?> getUserInfoProvider() {
        return userInfoProvider;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String newAccount) {
        account = newAccount;
    }

    /**
     * Logs in through the SDK's AuthService. On success the account becomes the UIKit's account
     * before the callback hears of it; failures and exceptions are passed on unchanged.
     */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo,
                                                  RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                setAccount(loginInfo.getAccount());
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
        return future;
    }

    public static void setRecentCustomization(RecentCustomization customization) {
        recentCustomization = customization;
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    /** Stores the preference and applies it to voice message playback. */
    public static void setEarPhoneModeEnable(boolean enable) {
        UserPreferences.setEarPhoneModeEnable(enable);
        if (context != null) {
            MessageAudioControl.getInstance(context).setEarPhoneModeEnable(enable);
        }
    }

    public static ImageLoaderKit getImageLoaderKit() {
        if (imageLoaderKit == null) {
            imageLoaderKit = new ImageLoaderKit();
        }
        return imageLoaderKit;
    }

    /** Shows messages whose attachment is an instance of {@code attach} with {@code viewHolder}. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        synchronized (viewHolders) {
            viewHolders.put(attach, viewHolder);
        }
    }

    /** Shows tip messages with {@code viewHolder}. */
    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipViewHolder = viewHolder;
    }

    /**
     * Holder class for a message: the tip holder for tips; for an attachment, the holder of its
     * own class, else of its nearest registered superclass, else of a registered interface it
     * implements; {@link MsgViewHolderText} for everything else.
     */
    public static Class<? extends MsgViewHolderBase> getViewHolderClass(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return tipViewHolder != null ? tipViewHolder : MsgViewHolderText.class;
        }
        MsgAttachment attachment = message.getAttachment();
        if (attachment == null) {
            return MsgViewHolderText.class;
        }
        synchronized (viewHolders) {
            for (Class<?> type = attachment.getClass(); type != null; type = type.getSuperclass()) {
                Class<? extends MsgViewHolderBase> holder = viewHolders.get(type);
                if (holder != null) {
                    return holder;
                }
            }
            for (Map.Entry<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> entry
                    : viewHolders.entrySet()) {
                if (entry.getKey().isInstance(attachment)) {
                    return entry.getValue();
                }
            }
        }
        return MsgViewHolderText.class;
    }
}
