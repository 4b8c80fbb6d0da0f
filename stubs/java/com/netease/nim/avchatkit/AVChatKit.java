// Stand-in for the NetEase NIM AVChatKit module, written from the app's calls.
package com.netease.nim.avchatkit;

import android.app.Notification;
import android.content.Context;
import android.util.SparseArray;

import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.IUserInfoProvider;

/** Entry point of the call kit: its context, options, the logged-in account and user info. */
public final class AVChatKit {
    private static Context context;
    private static String account;
    private static AVChatOptions avChatOptions = new AVChatOptions();
    private static IUserInfoProvider userInfoProvider;
    private static final SparseArray<Notification> notifications = new SparseArray<>();

    private AVChatKit() {
    }

    public static void init(AVChatOptions options) {
        avChatOptions = options == null ? new AVChatOptions() : options;
    }

    /** The options given to {@link #init}, or default options before it. */
    public static AVChatOptions getAvChatOptions() {
        return avChatOptions;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /** The logged-in account; call screens compare it with a stream's account to tell local video. */
    public static void setAccount(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    /** Call notifications currently posted, by notification id. */
    public static SparseArray<Notification> getNotifications() {
        return notifications;
    }

    /**
     * Whether the app's first screen is still starting: an activity has been created and none has
     * been resumed since. Tracked by {@link ActivityMgr} once it is initialised.
     */
    public static boolean isMainTaskLaunching() {
        return ActivityMgr.INST.isLaunching();
    }
}
