/*
 * Decides where the app goes at launch. On the first launch in the process, onCreate shows a
 * splash drawable as the window background. onResume then starts the app service and waits one
 * second, then polls every 100 ms until the chat UI kit has finished initialising, and finally
 * calls handleIntent. Later creations and new intents call handleIntent with a one-second delay. A
 * logged-in account with complete user info is sent to MainActivity, carrying a message taken from
 * a notification or an FCM push; any other account gets the login coroutine. The static
 * firstLaunch flag is shared by all instances and is cleared once, in onResume.
 */
package com.galbeto.ralmenix.internal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwnerKt;

import app.account.repository.AccountRepository;
import app.login.ProcessLoginCoroutineKt;
import app.login.SplashLogic;
import app.toolkit.core.common.service.AppService;
import app.base.service.locator.core.ISPService;
import analytics.EventTracker;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.R;
import com.netease.nim.base.common.log.sdk.wrapper.AbsNimLog;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.appcompat.app.AppCompatActivity;
import app.util2.AppUtils;

/**
 * 应用启动界面
 */

public class SplashActivity extends AppCompatActivity {

    //第一次启动
    public static boolean firstLaunch = true;
    //是否闪屏
    public boolean splashShown = false;


    /**
     * Handed to the login coroutine when the account is not ready to enter MainActivity.
     */
    public SplashLogic splashController = new SplashLogic();

    /**
     * A null map is ignored. The push click is reported only when "serv_type" equals "fcm_push".
     */
    public final void handlePushPayload(Map<String, Object> map) {
        if (map == null) return;
        if ("fcm_push".equals(map.get("serv_type"))) {
            new EventTracker("push_click").report();
        }
    }

    /**
     * 处理收到的Intent
     */
    public final void handleIntent(long delay) {
        AbsNimLog.i("SplashActivity", "onIntent...");
        String token = AccountRepository.INSTANCE.getToken();
        // Both a non-empty token and complete user info are required. Otherwise the delayed login
        // path in the else branch runs.
        if (!TextUtils.isEmpty(token) && AccountRepository.INSTANCE.isUserInfoComplete()) {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                    Log.i("SplashActivity", "parseNotify");
                    List<IMMessage> m = (List<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                    // Only a list with exactly one message is forwarded, wrapped as a single
                    // serializable under the same key. A null list, or one with several messages,
                    // opens MainActivity with no bundle.
                    if (m != null && m.size() == 1) {
                        IMMessage message = m.get(0);
                        handlePushPayload(message.getPushPayload());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT", message);
                        AppUtils.INSTANCE.startPage(this, MainActivity.class, bundle);
                    } else {
                        AppUtils.INSTANCE.startPage(this, MainActivity.class, null);
                    }
                    finish();
                    return;
                }
                if (NIMClient.getService(MixPushService.class).isFCMIntent(intent)) {
                    // The FCM payload is parsed as JSON. Its "account" value becomes the P2P
                    // session id of an empty message, so MainActivity receives the same extra key
                    // as on the notification path.
                    String payload = NIMClient.getService(MixPushService.class).parseFCMPayload(intent);

                    Map<String, Object> map = JSON.parseObject(payload, Map.class);
                    handlePushPayload(map);
                    String otherAccount = map != null ? (String) map.get("account") : null;
                    if (otherAccount != null) {
                        IMMessage message = MessageBuilder.createEmptyMessage(otherAccount, SessionTypeEnum.P2P, 0);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT", message);
                        AppUtils.INSTANCE.startPage(this, MainActivity.class, bundle);
                    } else {
                        AppUtils.INSTANCE.startPage(this, MainActivity.class, null);
                    }
                    finish();
                    return;
                }
                // For a plain launch, the extras can still mark an FCM click, which is reported
                // before MainActivity opens.
                Bundle bundle = intent.getExtras();
                if (bundle != null && "fcm_push".equals(bundle.getString("serv_type"))) {
                    new EventTracker("push_click").report();
                }
            }
            // Also reached when getIntent returns null.
            AppUtils.INSTANCE.startPage(this, MainActivity.class, null);
            finish();
        } else {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    SplashActivity activity = SplashActivity.this;
                    // Runs after delay ms. The coroutine is launched in the activity's lifecycle
                    // scope, so it is cancelled if the activity is destroyed first.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, continuation) -> ProcessLoginCoroutineKt.processLoginCoroutine(activity.splashController, activity, continuation));
                }
            };
            Handler handler = new Handler();
            handler.postDelayed(runnable, delay);
        }
    }

    @Override
    public void finish() {
        super.finish();

        // Zero enter and exit animations, so leaving the splash screen has no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);

        // When the activity is restored from saved state, an empty intent replaces the old one, so
        // stale notification extras are not handled a second time.
        if (savedInstanceState != null) {
            setIntent(new Intent());
        }
        // After the first launch the splash is skipped and handleIntent runs after one second.
        if (!firstLaunch) {
            handleIntent(1_000);
            return;
        } else {
            // splashShown makes onNewIntent ignore intents while the first-launch runnable is
            // pending. The runnable clears it just before calling handleIntent.
            splashShown = true;
            getWindow().setBackgroundDrawableResource(R.drawable.layer_start_pic);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // handleIntent reads getIntent, so the new intent must be stored first.
        setIntent(intent);
        if (!splashShown) {
            handleIntent(1_000);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstLaunch) {
            // Cleared before anything is scheduled, so later resumes of this instance, and any
            // later instance, skip this block.
            firstLaunch = false;

            ISPService.getService(AppService.class).start();

            Runnable mRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reposts this same runnable every 100 ms until the UI kit reports its init is
                    // complete. Only then does it route the intent, with zero delay.
                    if (!NimUIKit.isInitComplete()) {
                        AbsNimLog.i("SplashActivity", "wait for uikit cache!");
                        new Handler().postDelayed(this, 100);
                        return;
                    }
                    SplashActivity.this.splashShown = false;
                    handleIntent(0);
                }
            };

            // While the splash drawable is showing, the first check waits 1000 ms.
            if (splashShown) {
                new Handler().postDelayed(mRunnable, 1_000);
            } else {
                mRunnable.run();
            }
        }
    }
}
