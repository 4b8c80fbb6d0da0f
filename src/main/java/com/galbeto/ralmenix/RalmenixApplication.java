/*
 * Application entry point that starts crash reporting in every process, then logging, preferences
 * and the NIM chat SDK, and in the main process only the UI kit, call kit, activation, networking,
 * event reporting, remote config and proxy/push setup. The static instance is set first in
 * onCreate, and everything that checks the process, through the lazy isMainProcess, depends on it.
 * Every lifecycle callback also forwards to each Application held by ModuleRegistry, and module
 * onCreate runs only after the host has finished its own setup. Two TimingTracker fields and
 * ConfigHolder.store record named laps for each startup phase.
 */
package com.galbeto.ralmenix;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import app.activation.api.ActivationService;
import app.activation.api.config.ActivationConfig;
import app.avchat.attachment.CallRecordAttachment;
import app.avchat.attachment.CustomAttachmentParser;
import app.avchat.attachment.TranslateAttachment;
import app.call.incoming.CustomNotificationObserver;
import app.call.incoming.IncomingCallObserver;
import app.chat.view.AVChatViewHolder;
import app.chat.view.CallRecordViewHolder;
import app.chat.view.ChatTranslateViewHolder;
import app.chat.view.TipViewHolder;
import app.config.ConfigInitializer;
import app.config.ConfigStore;
import app.config.Updater;
import app.config.setting.ConfigSetting;
import app.config.sync.ConfigSync;
import app.common.AppContext;
import app.base.service.locator.core.ISPService;
import app.log.Logger;
import common.util.CoroutineUtils;
import app.core.feature.api.contract.ActivationInfo;
import app.log.LogConfig;
import app.log.appender.ConsoleAppender;
import app.log.appender.FileAppender;
import app.ralmenix.CrashLogCallback;
import app.ralmenix.BuildConfig;
import app.ralmenix.FloatBallLifecycle;
import app.ralmenix.TimingTracker;
import app.network.NetworkService;
import app.network2.ApiUrls;
import app.network2.ServiceType;
import app.nim.ConfigHolder;
import app.nim.NimConfig;
import app.nim.NimStatusStrings;
import app.proxy.ProxySetup;
import app.push.DigestCustomization;
import app.push.PushContentProvider;
import app.registry.ModuleRegistry;
import app.report.ReportConfig;
import app.report.ReportService;
import app.startup.PushInitTask;
import app.startup.StartupState;
import app.thread.TaskExecutors;
import app.thread.ThreadUtils;
import app.client.main.ui.config.AppParamProvider;
import app.client.main.ui.config.DidReportCallback;
import app.userinfo.UIKitUserInfoProvider;
import app.userinfo.UserInfoProviderImpl;
import app.util.AppConstants;
import app.util.ThreadIdFormatter;
import app.util2.AppUtilsKt;
import preferences.core.PreferencesProxy;
import preferences.factory.PreferencesFactory;
import preferences.factory.PreferencesFactoryImpl;

import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.ixnobex.feature.network.publish.config.AppNetConfig;
import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.ActivityMgr;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class RalmenixApplication extends Application {
    public static final RalmenixApplication placeholder = null;

    /**
     * Assigned at the start of onCreate, so it is unset while attachBaseContext runs, and
     * getInstance throws if it is read before then.
     */
    public static RalmenixApplication instance;
    /**
     * Records coarse startup phases such as crash init, base init and NIM init, ending in
     * time_startup_total.
     */
    public final TimingTracker startupTimer = new TimingTracker();

    /**
     * Records finer per-step laps such as time_bugly and time_pref within the same startup.
     */
    public final TimingTracker stepTimer = new TimingTracker();

    /**
     * The value is computed through MainProcessChecker, which calls getInstance, so the first read
     * must happen after onCreate has assigned instance.
     */
    public static final Lazy isMainProcess = CoroutineUtils.lazy(MainProcessChecker.INSTANCE);

    public static final boolean isMainProcess() {
        return ((Boolean) isMainProcess.getValue()).booleanValue();
    }

    @Override // android.content.ContextWrapper
    public void attachBaseContext(Context base) {
        Intrinsics.checkNotNullParameter(base, "base");
        super.attachBaseContext(base);
        // MultiDex.install has to run before classes from secondary dex files are needed, so it
        // comes right after the base context is attached.
        MultiDex.install(this);
        // Hand the base context to every registered module application as well.
        for (Application application : ModuleRegistry.InstanceHolder.instance.applications) {
            try {
                // attachBaseContext is protected in ContextWrapper, so reflection is the only way
                // to call it on the module applications. A failure for one module is printed and
                // the loop moves on to the next.
                Method method = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                method.setAccessible(true);
                Object[] args = {base};
                method.invoke(application, args);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                e3.printStackTrace();
            }
        }
    }

    @Override // android.app.Application, android.content.ComponentCallbacks
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Application application : ModuleRegistry.InstanceHolder.instance.applications) {
            application.onConfigurationChanged(newConfig);
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        LoginInfo loginInfo;
        super.onCreate();
        // This must come before the first isMainProcess call on the next line, because that lazy
        // value reads instance.
        instance = this;
        this.startupTimer.enabled = isMainProcess();
        stepTimer.enabled = isMainProcess();
        this.startupTimer.start();
        stepTimer.start();
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
        // Only the main process uploads crash reports, while the crash handler callback is
        // installed in every process.
        userStrategy.setUploadProcess(isMainProcess());
        userStrategy.setCrashHandleCallback(new CrashLogCallback());
        CrashReport.initCrashReport(getApplicationContext(), userStrategy);
        stepTimer.lap("time_bugly");
        // The activation service may be absent or have no device ID yet, and an empty ID is
        // skipped, so the crash user ID is set only when a non-empty ID exists.
        ActivationInfo activationInfo = ISPService.getService(ActivationInfo.class);
        if (activationInfo != null) {
            String deviceId = activationInfo.getDid();
            if (deviceId != null) {
                if (deviceId.length() > 0) {
                    CrashReport.setUserId(deviceId);
                }
            }
        }
        stepTimer.lap("time_did");
        this.startupTimer.lap("time_crash_init");
        // Preferences and file logging are set up only in the main process, and other processes
        // skip this block.
        if (isMainProcess()) {
            RalmenixApplication ralmenixApplication = this;
            AppContext.application = ralmenixApplication;
            AppContext.debug = false;
            PreferencesFactory preferencesFactory = new PreferencesFactoryImpl();
            preferencesFactory.init(ralmenixApplication);
            if (PreferencesProxy.Companion == null) {
                throw null;
            }
            // From here on, preference access through PreferencesProxy uses this factory, so
            // nothing may read preferences before this line.
            PreferencesProxy.factory = preferencesFactory;
            stepTimer.lap("time_pref");
            Intrinsics.checkNotNullParameter(ralmenixApplication, "application");
            // getExternalFilesDir returns null when shared storage is unavailable, and then
            // internal storage is used. Either way the log goes to <root>/log/ralmenix.log.
            File filesRoot = ralmenixApplication.getExternalFilesDir(null);
            if (filesRoot == null) {
                filesRoot = ralmenixApplication.getFilesDir();
            }
            // The path is stored in AppConstants.tag so that other code can find the log
            // directory.
            String logDir = new File(filesRoot, "log").getPath();
            AppConstants.tag = logDir;
            File file = new File(AppConstants.tag, "ralmenix.log");
            file.getAbsolutePath();
            ArrayList<LogConfig.Appender> arrayList = new ArrayList<>();
            ConsoleAppender consoleAppender = new ConsoleAppender();
            if (!arrayList.contains(consoleAppender)) {
                arrayList.add(consoleAppender);
            }
            FileAppender fileAppender = new FileAppender(file);
            if (!arrayList.contains(fileAppender)) {
                arrayList.add(fileAppender);
            }
            ThreadIdFormatter threadIdFormatter = ThreadIdFormatter.instance;
            LogConfig logConfig = new LogConfig();
            logConfig.level = 3;
            logConfig.appenders = arrayList;
            logConfig.threadIdFormatter = threadIdFormatter;
            Logger.config = logConfig.build();
            // getDisplayName can throw AssertionError, and then "Unknown" is logged in place of
            // the zone name.
            String name = "Unknown";
            try {
                TimeZone defaultTz = TimeZone.getDefault();
                name = defaultTz.getDisplayName(false, 0);
            } catch (AssertionError ignored) {
            }
            // Marks the start of each process's log with the zone name and PID, so runs in the
            // shared file can be told apart.
            Logger.log("log", ">>>>> Start Log, Timezone: " + name + " Pid:" + android.os.Process.myPid() + " VER:1 <<<<<", new Object[0]);
            stepTimer.lap("time_log");
        }
        this.startupTimer.lap("time_base_init");
        ConfigHolder configHolder = ConfigHolder.EMPTY;
        boolean mainProcess = isMainProcess();
        RalmenixApplication nimContext = this;
        Intrinsics.checkNotNullParameter(nimContext, "context");
        // The NIM-side timer records only in the main process, but the NIM client itself is
        // initialised in every process below.
        ConfigHolder.store.enabled = mainProcess;
        ConfigHolder.store.start();
        AppUtilsKt.appContext = getApplicationContext();
        AVChatKit.setContext(this);
        SDKOptions sdkOptions = NimConfig.buildSdkOptions(nimContext);
        ConfigHolder.store.lap("time_options");
        String account = AppUtilsKt.appContext.getSharedPreferences("nim_shared_pref", 0).getString("account", null);
        String token = AppUtilsKt.appContext.getSharedPreferences("nim_shared_pref", 0).getString("token", null);
        // Empty strings stored in preferences count as missing. For example, account "abc" with
        // token "" leaves loginInfo null, so neither setAccount call is made.
        if (account == null || account.length() == 0) {
            account = null;
        }
        if (token == null || token.length() == 0) {
            token = null;
        }
        if (account != null && token != null) {
            NimUIKit.setAccount(account);
            AVChatKit.setAccount(account);
            loginInfo = new LoginInfo(account, token);
        } else {
            loginInfo = null;
        }
        ConfigHolder.store.lap("time_logininfo");
        // A null loginInfo means the SDK starts without saved credentials.
        NIMClient.init(this, loginInfo, sdkOptions);
        ConfigHolder.store.lap("time_nimclient");
        // The UI kit, message view holders, call kit and observers exist only in the main process,
        // and other processes stop after NIMClient.init.
        if (mainProcess) {
            UIKitOptions uiKitOptions = new UIKitOptions();
            StringBuilder sb = new StringBuilder();
            sb.append(NimConfig.getSdkStoragePath(nimContext));
            sb.append("/app");
            // The UI kit cache sits in an "app" subdirectory of the NIM SDK storage path.
            uiKitOptions.appCacheDir = sb.toString();
            uiKitOptions.messageLeftBackground = R.drawable.selector_bg_chat_item_left;
            uiKitOptions.messageRightBackground = R.drawable.selector_bg_chat_item_right;
            uiKitOptions.shouldHandleReceipt = false;
            uiKitOptions.buildNimUserCache = false;
            uiKitOptions.loadSticker = false;
            NimUIKit.init(this, uiKitOptions, new UIKitUserInfoProvider());
            NimUIKit.setRecentCustomization(new DigestCustomization());
            NimUIKit.setCustomPushContentProvider(new PushContentProvider());
            NimUIKit.setEarPhoneModeEnable(false);
            // The custom attachment parser is registered before the view holders, so that custom
            // messages decode into the attachment classes mapped below.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentParser());
            NimUIKit.registerMsgItemViewHolder(MsgAttachment.class, MsgViewHolderText.class);
            NimUIKit.registerMsgItemViewHolder(TranslateAttachment.class, ChatTranslateViewHolder.class);
            NimUIKit.registerMsgItemViewHolder(AVChatAttachment.class, AVChatViewHolder.class);
            NimUIKit.registerMsgItemViewHolder(CallRecordAttachment.class, CallRecordViewHolder.class);
            NimUIKit.registerTipMsgViewHolder(TipViewHolder.class);
            NIMClient.toggleNotification(true);
            ConfigHolder.store.lap("time_uikit");
            ActivityMgr activityMgr = ActivityMgr.INST;
            RalmenixApplication activityApp = instance;
            // instance was set at the start of onCreate, so this branch is not reached during
            // normal startup.
            if (activityApp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            activityMgr.init(activityApp);
            Context context = getInstance();
            AVChatOptions avChatOptions = new AVChatOptions();
            avChatOptions.entranceActivity = SplashActivity.class;
            avChatOptions.notificationIconRes = R.mipmap.ic_notification;
            // getColor with a theme argument requires API 23 or later.
            avChatOptions.notificationIconColor = context.getResources().getColor(R.color.colorPrimary, null);
            AVChatKit.init(avChatOptions);
            AVChatKit.setUserInfoProvider(new UserInfoProviderImpl());
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(new CustomNotificationObserver(), true);
            ConfigHolder.store.lap("time_avchatkit");
            NimStatusStrings nimStatusStrings = NimStatusStrings.InstanceHolder.INSTANCE;
            // The status strings are filled now and refreshed by the receiver whenever the system
            // locale changes.
            nimStatusStrings.updateStatusStrings();
            IntentFilter intentFilter = new IntentFilter("android.intent.action.LOCALE_CHANGED");
            AppUtilsKt.appContext.registerReceiver(nimStatusStrings.localeReceiver, intentFilter);
            AVChatManager.getInstance().observeIncomingCall(new IncomingCallObserver(), true);
            ConfigHolder.store.lap("time_initmanager");
        }
        this.startupTimer.lap("time_nim_init");
        // Activation, networking, reporting, remote config and proxy setup run only in the main
        // process.
        if (isMainProcess()) {
            String activationHost = ApiUrls.INSTANCE.getUrl(ServiceType.Activation);
            DidReportCallback didReportCallback = new DidReportCallback();
            Boolean gpVersion = BuildConfig.GP_VERSION;
            Intrinsics.checkNotNullExpressionValue(gpVersion, "BuildConfig.GP_VERSION");
            String channel = "google-play";
            // For example, when GP_VERSION is true, channel is "google-play", the referrer is
            // reported and the local device ID is off. When it is false, channel is "" and the
            // local device ID is used.
            boolean isGooglePlay = true & gpVersion.booleanValue();
            boolean notGooglePlay = !isGooglePlay;
            if (!isGooglePlay) {
                channel = "";
            }
            ActivationConfig activationConfig = new ActivationConfig(null);
            // The check throws IllegalArgumentException, aborting onCreate, when the activation
            // host returned by ApiUrls is empty, and the message lists the host and all three
            // paths.
            if (TextUtils.isEmpty(activationHost) || TextUtils.isEmpty("device/get_did2") || TextUtils.isEmpty("device/install2") || TextUtils.isEmpty("device/signin2")) {
                StringBuilder message = new StringBuilder("host/path can not be empty! apiHost: ").append(activationHost)
                        .append(", getDidPath: ").append("device/get_did2").append(", installPath: ");
                message.append("device/install2");
                message.append(", signinPath: ");
                message.append("device/signin2");
                throw new IllegalArgumentException(message.toString());
            }
            activationConfig.enabled = true;
            activationConfig.serverHost = activationHost;
            activationConfig.getDidPath = "device/get_did2";
            activationConfig.installPath = "device/install2";
            activationConfig.signinPath = "device/signin2";
            activationConfig.extraParams = null;
            activationConfig.paramProvider = null;
            activationConfig.useGooglePlay = isGooglePlay;
            activationConfig.debug = false;
            activationConfig.reportReferrer = isGooglePlay;
            activationConfig.appId = "";
            activationConfig.subChannel = "";
            activationConfig.useLocalDid = notGooglePlay;
            activationConfig.useOaid = false;
            activationConfig.didListener = didReportCallback;
            activationConfig.installListener = null;
            activationConfig.signinListener = null;
            activationConfig.httpClient = null;
            activationConfig.channel = channel;
            activationConfig.userAgent = null;
            activationConfig.autoInstall = true;
            activationConfig.deviceInfoProvider = null;
            activationConfig.executor = null;
            // getService is dereferenced directly here, so the activation service must be
            // registered or this throws NullPointerException.
            ISPService.getService(ActivationService.class).init(activationConfig);
            stepTimer.lap("time_active");
            List cacheFilterParams = kotlin.collections.CollectionsKt.mutableListOf(new String[]{"uuid", "sign", "network_type"});
            String url = ApiUrls.INSTANCE.getUrl(ServiceType.Statistics);
            // Log reporting posts to api/log/addlogs on the statistics host, and requests carry
            // parameters from AppParamProvider.
            AppNetConfig netConfig = new AppNetConfig.Builder("dating").configLogReport(30, 40, url, "api/log/addlogs")
                    .configParamProvider(new AppParamProvider()).configCacheFilterParams(cacheFilterParams)
                    .enableDebug(false).build();
            ISPService.getService(NetworkService.class).init(netConfig);
            stepTimer.lap("time_net");
            String url2 = ApiUrls.INSTANCE.getUrl(ServiceType.Statistics);
            ReportConfig reportConfig = new ReportConfig();
            new StringBuilder(url2).append("api/log/addlogs");
            reportConfig.host = url2;
            reportConfig.path = "api/log/addlogs";
            reportConfig.debug = false;
            reportConfig.compress = false;
            // The event reporter uses the same statistics host and path, with a batch size of 10
            // and an interval of 3000 (milliseconds, going by the field name).
            reportConfig.batchSize = 10;
            reportConfig.intervalMillis = 3000;
            reportConfig.paramProvider = null;
            reportConfig.listener = null;
            ISPService.getService(ReportService.class).init(reportConfig);
            stepTimer.lap("time_report");
            RalmenixApplication settingApp = instance;
            if (settingApp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            ConfigSetting.Builder builder3 = new ConfigSetting.Builder(settingApp);
            String url3 = ApiUrls.INSTANCE.getUrl(ServiceType.RemoteConfig);
            // A null remote-config URL fails here with a NullPointerException.
            Intrinsics.checkNotNull((Object) url3);
            builder3.serverHost = url3;
            builder3.serverPath = "api/appconfig/config/get";
            // 21600 seconds is 6 hours between remote config fetches.
            builder3.fetchIntervalSeconds = 21600L;
            ConfigSetting configSetting = new ConfigSetting(builder3, null);
            if (ConfigSync.INSTANCE == null) {
                throw null;
            }
            ConfigSync.setting = configSetting;
            Context context = configSetting.context;
            File configRoot;
            // External storage is preferred. If it throws or returns null, internal files are
            // used, so the cache lands in <root>/config/conf_ipc_update_cache.
            try {
                configRoot = context.getExternalFilesDir(null);
            } catch (Exception e2) {
                e2.printStackTrace();
                configRoot = null;
            }
            if (configRoot == null) {
                configRoot = context.getFilesDir();
            }
            File file2 = new File(configRoot, "config");
            if (!file2.exists()) {
                file2.mkdirs();
            }
            ConfigSync.cacheFile = new File(file2, "conf_ipc_update_cache");
            // The inited flag makes sure the content observers are registered only once per
            // process, even if this code runs again.
            if (!ConfigSync.inited) {
                ConfigSync.inited = true;
                ContentResolver contentResolver = context.getContentResolver();
                Lazy updateSuccUri = ConfigSync.updateSuccUriLazy;
                // The success, failure and reset URIs all notify the same observer, so it must
                // tell them apart by URI.
                contentResolver.registerContentObserver((Uri) updateSuccUri.getValue(), true, ConfigSync.observer);
                ContentResolver contentResolver2 = context.getContentResolver();
                Lazy updateFailUri = ConfigSync.updateFailUriLazy;
                contentResolver2.registerContentObserver((Uri) updateFailUri.getValue(), true, ConfigSync.observer);
                ContentResolver contentResolver3 = context.getContentResolver();
                Lazy resetConfigUri = ConfigSync.resetConfigUriLazy;
                contentResolver3.registerContentObserver((Uri) resetConfigUri.getValue(), true, ConfigSync.observer);
                Updater updater = ConfigSync.updater;
                // The periodic fetch is scheduled only when an updater has already been set.
                if (updater != null) {
                    updater.schedule(configSetting.fetchIntervalSeconds);
                }
            }
            if (ConfigStore.INSTANCE == null) {
                throw null;
            }
            // Like ConfigSync, ConfigStore is set up once per process, guarded by its cached flag.
            if (!ConfigStore.cached) {
                ConfigStore.cached = true;
                ConfigStore.setting = configSetting;
                ConfigStore.context = configSetting.context;
                Context context2 = configSetting.context;
                File localCacheRoot;
                try {
                    localCacheRoot = context2.getExternalFilesDir(null);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    localCacheRoot = null;
                }
                if (localCacheRoot == null) {
                    localCacheRoot = context2.getFilesDir();
                }
                File file3 = new File(localCacheRoot, "config");
                if (!file3.exists()) {
                    file3.mkdirs();
                }
                // The local config copy and its signature file share the same config directory as
                // the sync cache.
                ConfigStore.localCacheFile = new File(file3, "remote_local_cache.conf");
                Context context3 = configSetting.context;
                File signatureRoot;
                try {
                    signatureRoot = context3.getExternalFilesDir(null);
                } catch (Exception e4) {
                    e4.printStackTrace();
                    signatureRoot = null;
                }
                if (signatureRoot == null) {
                    signatureRoot = context3.getFilesDir();
                }
                File file4 = new File(signatureRoot, "config");
                if (!file4.exists()) {
                    file4.mkdirs();
                }
                ConfigStore.signatureFile = new File(file4, "conf_update_signature");
                ConfigInitializer configInitializer = ConfigInitializer.instance;
                // Loading the initial config runs on the background executor, so onCreate does not
                // wait for disk reads.
                TaskExecutors.background.execute(configInitializer);
            }
            stepTimer.lap("time_config");
            RalmenixApplication proxyApp = instance;
            if (proxyApp == null) {
                Intrinsics.throwUninitializedPropertyAccessException("instance");
                throw null;
            }
            Intrinsics.checkNotNullParameter(proxyApp, "application");
            // The StartupState flag keeps the proxy setup and the push init task from running more
            // than once.
            if (!StartupState.initialized) {
                StartupState.initialized = true;
                ProxySetup.init(proxyApp);
                ThreadUtils.post(new PushInitTask(proxyApp));
            }
            stepTimer.lap("time_proxy");
        }
        this.startupTimer.lap("time_component_init");
        // This callback is registered in every process, not only the main one.
        registerActivityLifecycleCallbacks(new FloatBallLifecycle());
        this.startupTimer.lap("time_app_manager");
        this.startupTimer.stop("time_startup_total");
        stepTimer.stop(null);
        ConfigHolder configHolder2 = ConfigHolder.EMPTY;
        ConfigHolder.store.stop(null);
        // Module applications are created after all host initialisation, in every process, so
        // their onCreate can rely on the NIM client and, in the main process, on the services
        // above.
        for (Application application : ModuleRegistry.InstanceHolder.instance.applications) {
            application.onCreate();
        }
    }

    @Override // android.app.Application, android.content.ComponentCallbacks
    public void onLowMemory() {
        super.onLowMemory();
        for (Application application : ModuleRegistry.InstanceHolder.instance.applications) {
            application.onLowMemory();
        }
    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        for (Application application : ModuleRegistry.InstanceHolder.instance.applications) {
            application.onTerminate();
        }
    }

    @Override // android.app.Application, android.content.ComponentCallbacks2
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, so NIM notifications are turned
        // back on whenever the app's UI goes to the background.
        if (level == 20) {
            NIMClient.toggleNotification(true);
        }
        for (Application application : ModuleRegistry.InstanceHolder.instance.applications) {
            application.onTrimMemory(level);
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has assigned instance,
     * which includes any call from attachBaseContext.
     */
    public static final RalmenixApplication getInstance() {
        RalmenixApplication ralmenixApplication = instance;
        if (ralmenixApplication != null) {
            return ralmenixApplication;
        }
        Intrinsics.throwUninitializedPropertyAccessException("instance");
        throw null;
    }
}
