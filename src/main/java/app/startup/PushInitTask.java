/*
 * Startup step for push notifications and crash reporting: on Android 8.0 and later it creates the
 * FCM notification channel if it is missing, then requests the Firebase instance ID, then tags
 * crash reports with the account uid.
 */
package app.startup;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.galbeto.ralmenix.RalmenixApplication;
import com.galbeto.ralmenix.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.tencent.bugly.crashreport.CrashReport;

import app.account.repository.AccountRepository;
import app.fcm.InstanceIdCompleteListener;
import app.fcm.NotificationHelper;

public final class PushInitTask implements Runnable {
    /**
     * Used only as the context for CrashReport.putUserData.
     */
    public final Application application;

    public PushInitTask(final Application application) {
        this.application = application;
    }

    @Override
    public final void run() {
        final NotificationHelper helper = NotificationHelper.INSTANCE;
        if (Build.VERSION.SDK_INT >= 26) {
            RalmenixApplication placeholder = RalmenixApplication.placeholder;

            // 初始化推送渠道
            Application context = RalmenixApplication.getInstance();
            String channelId = context.getString(R.string.fcm_channel_id);
            NotificationChannel channel = helper.getNotificationManager().getNotificationChannel(channelId);
            // Android lets an app set importance, vibration and badge only when a channel is first
            // created, so changing these lines affects only new installs or a deleted channel.
            if (channel == null) {
                String channelName = context.getString(R.string.fcm_channel_name);
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelName);
                // 关闭震动
                channel.enableVibration(false);
                // 不显示角标
                channel.setShowBadge(false);
                helper.getNotificationManager().createNotificationChannel(channel);
            }
        }
        // 获取 FCM 实例 ID
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        // The ID arrives asynchronously; InstanceIdCompleteListener handles the result.
        instance.getInstanceId().addOnCompleteListener(InstanceIdCompleteListener.INSTANCE);
        // 异常上报关联用户信息
        String userId = AccountRepository.INSTANCE.getUid();
        // An empty uid is not attached.
        if (userId.length() > 0) {
            CrashReport.putUserData(application, "userId", userId);
        }
    }
}
