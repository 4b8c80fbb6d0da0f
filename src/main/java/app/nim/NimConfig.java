/*
 * Builds the option set for the NIM messaging SDK. buildSdkOptions fills in the app key, the
 * status bar notification look and behaviour, the user info provider, the storage path, thumbnail
 * and read receipt settings, and the push config. getSdkStoragePath picks the storage root: first
 * the external cache directory, then a path under external storage, then a fixed /sdcard path. The
 * shared messageNotifierCustomization leaves notification text and ticker to the SDK and builds
 * revoke tips with MessageRevokeTip.
 */
package app.nim;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.netease.nim.uikit.api.wrapper.MessageRevokeTip;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NotificationFoldStyle;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.userinfo.CachedUserInfoProvider;
import app.util2.AppUtilsKt;

/**
 * 网易云信Config类
 */

public class NimConfig {
    /**
     * The setting that holds the NIM app key (system property); unset, the placeholder key is used.
     */
    public static final String APP_KEY_PROPERTY = "ralmenix.nim.appkey";

    public static SDKOptions buildSdkOptions(Context context) {
        SDKOptions options = new SDKOptions();
        // System.getProperty reads JVM system properties, not Android resources, so a real key
        // must be set with System.setProperty before this runs.
        options.appKey = System.getProperty(APP_KEY_PROPERTY, "YOUR_NIM_APP_KEY");
        StatusBarNotificationConfig notificationConfig = new StatusBarNotificationConfig();
        notificationConfig.notificationEntrance = SplashActivity.class; // 点击通知栏跳转到该Activity
        notificationConfig.notificationSmallIconId = R.mipmap.ic_notification;
        // Resources.getColor with a theme argument needs API level 23 or higher; passing null
        // resolves the color without a theme.
        notificationConfig.notificationColor = context.getResources().getColor(R.color.colorPrimary, null);
        notificationConfig.notificationFoldStyle = NotificationFoldStyle.EXPAND;
        notificationConfig.downTimeEnableNotification = true;
        notificationConfig.ledARGB = Color.GREEN;
        // The LED is on for 1000 ms and off for 1500 ms, so one blink cycle lasts 2.5 seconds.
        notificationConfig.ledOnMs = 1000;
        notificationConfig.ledOffMs = 1500;
        notificationConfig.showBadge = true;
        options.statusBarNotificationConfig = notificationConfig;
        options.userInfoProvider = CachedUserInfoProvider.INSTANCE;
        // The SDK's files go in a nim folder below the chosen root; for example, a root ending in
        // /cache gives a path ending in /cache/nim.
        options.sdkStorageRootPath = getSdkStoragePath(context) + "/nim";
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        options.messageNotifierCustomization = messageNotifierCustomization;
        // 是否启用消息已读未读功能
        options.sessionReadAck = true;
        options.animatedImageThumbnailEnabled = true;
        options.asyncInitSDK = true;
        options.reducedIM = false;
        options.checkManifestConfig = false;
        options.enableTeamMsgAck = false;
        options.shouldConsiderRevokedMessageUnreadCount = true;
        MixPushConfig config = new MixPushConfig();
        config.fcmCertificateName = "fcm";
        options.mixPushConfig = config;
        options.useXLog = false;
        return options;
    }

    /**
     * A shared, non-final static: buildSdkOptions copies this same reference into each options
     * set, so reassigning the field before a build changes what the SDK receives.
     */
    public static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 返回 null 采用默认内容
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 返回 null 采用默认内容
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            return MessageRevokeTip.getRevokeTipContent(item, revokeAccount);
        }

    };

    /**
     * Each fallback is tried only if the step before left the path null or empty. Exceptions
     * inside the two try blocks are printed and swallowed. The last step always appends the
     * package suffix to /sdcard, so the method never returns an empty path.
     */
    public static String getSdkStoragePath(Context context) {
        String sdkPath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                // getCanonicalPath resolves symbolic links and can throw IOException, which the
                // catch below absorbs, leaving sdkPath null.
                sdkPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(sdkPath)) return sdkPath;

        // The package name comes from AppUtilsKt.appContext, not from the context argument.
        String packageName = "/Android/data/" + AppUtilsKt.appContext.getPackageName() + "/cache";
        try {
            // Concatenation uses the File's path string; for example, a root of
            // /storage/emulated/0 becomes /storage/emulated/0/Android/data/<package>/cache.
            sdkPath = Environment.getExternalStorageDirectory() + packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a successful concatenation the string is never empty, so this check falls through
        // only when the line above threw.
        if (!TextUtils.isEmpty(sdkPath)) return sdkPath;

        sdkPath = "/sdcard" + packageName;
        return sdkPath;
    }

}
