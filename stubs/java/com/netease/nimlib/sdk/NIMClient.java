// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.impl.AuthServiceImpl;
import com.netease.nimlib.sdk.impl.MiscServiceImpl;
import com.netease.nimlib.sdk.impl.MixPushServiceImpl;
import com.netease.nimlib.sdk.impl.MsgServiceImpl;
import com.netease.nimlib.sdk.impl.NimCore;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the IM SDK: {@link #init} once per process, then {@link #getService} for the
 * service interfaces. Each interface maps to one shared in-process implementation.
 */
public final class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static final AuthServiceImpl AUTH = new AuthServiceImpl();

    static {
        SERVICES.put(AuthService.class, AUTH);
        SERVICES.put(AuthServiceObserver.class, AUTH);
        MsgServiceImpl msg = new MsgServiceImpl();
        SERVICES.put(MsgService.class, msg);
        SERVICES.put(MsgServiceObserve.class, msg);
        SERVICES.put(MiscService.class, new MiscServiceImpl());
        SERVICES.put(MixPushService.class, new MixPushServiceImpl());
    }

    private NIMClient() {
    }

    /**
     * Sets up the SDK. With a login info carrying a non-empty account and token the client logs
     * in at once (auto login); with null it stays logged out.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        NimCore.init(context, options);
        if (loginInfo != null) {
            AUTH.autoLogin(loginInfo);
        }
    }

    /** Returns the shared implementation of the given service interface. */
    public static <T> T getService(Class<T> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            throw new IllegalArgumentException("no NIM service for " + serviceClass.getName());
        }
        return serviceClass.cast(service);
    }

    public static StatusCode getStatus() {
        return AUTH.getStatus();
    }

    /** The logged-in account, or null when logged out. */
    public static String getCurrentAccount() {
        return AUTH.getAccount();
    }

    public static void updateStrings(NimStrings strings) {
        NimCore.setStrings(strings);
    }

    /** Turns message notifications on or off. */
    public static void toggleNotification(boolean on) {
        NimCore.setNotificationEnabled(on);
    }
}
