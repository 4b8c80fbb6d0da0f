/*
 * Drives device activation. init stores the config and, when activation is enabled, hooks this
 * object into the channel host, copies legacy data into preferences once, records version, install
 * and first-open times, and then starts the request chain. startActivation waits for a device id,
 * then startRequest either asks for a did or, when one is already stored, signs in and schedules
 * an install five seconds later. The installing and signingIn flags, checked inside synchronized
 * methods, keep at most one install and one sign-in request in flight. Results go to the listeners
 * held in the config, and setChannel and dispatchSubChannel can trigger further install attempts.
 */
package app.activation2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.activation.ActivationDataReader;
import app.activation.ActivationPrefs;
import app.activation.DeviceIdFetcher;
import app.activation.TimeoutTask;
import app.activation.api.ActivationService;
import app.activation.api.config.ActivationConfig;
import app.activation.api.config.InstallListener;
import app.activation.api.config.SigninListener;
import app.activation.core.DidRequest;
import app.activation.core.InstallRequest;
import app.activation.core.RequestFactory;
import app.activation.core.ResponseException;
import app.base.service.locator.core.ISPService;
import app.activation.core.SigninRequest;
import app.log.Logger;
import app.base.util.AppInfo;
import app.channel.contract.ChannelHost;
import app.channel.contract.ChannelSetter;
import app.channel.contract.ChannelWriter;
import sdk.base.framework.net.http.RequestCallback2;

import com.ixnobex.feature.activation.publish.entity.DidEntity;
import com.ixnobex.feature.activation.publish.entity.SigninEntity;
import com.ixnobex.library.base.entity.BaseRequestEntity;

public class ActivationManager implements ActivationService, ChannelSetter, ChannelWriter {
    /**
     * Set by init and null before that; every callback checks it before reaching a listener.
     */
    public ActivationConfig config;
    /**
     * Cleared only after a sign-in reply that carries data, so later invokeSignin calls in the
     * same process do nothing.
     */
    public boolean needsSignin = true;
    public ChannelHost listeners;
    /**
     * True from sending an install request until its reply arrives, which blocks a second
     * concurrent install request.
     */
    public volatile boolean installing = false;
    public volatile boolean signingIn = false;
    /**
     * Counts install requests sent; a sign-in reply can trigger a reinstall only while this is
     * below 5.
     */
    public int installRetries = 0;
    /**
     * Non-null while a delayed install is pending, and sign-in skips its reinstall during that
     * window.
     */
    public TimeoutTask waitTimer;

    /**
     * Casts the registered ActivationService to this class, so a different registered
     * implementation causes a ClassCastException.
     */
    public static ActivationManager getInstance() {
        return (ActivationManager) ISPService.getService(ActivationService.class);
    }

    @Override
    public void init(ActivationConfig activationConfig) {
        // A null config is rejected before any state is changed.
        if (activationConfig == null) {
            throw new IllegalArgumentException("ActivationConfig must be init!");
        }
        this.config = activationConfig;
        // With enabled false, only the config is stored and the activity tracker below may be
        // registered; no data is read and no request is sent.
        if (activationConfig.enabled) {
            this.listeners = ISPService.getService(ChannelHost.class);
            this.listeners.setListener(this);
            this.listeners.setWriter(this);
            ActivationDataReader instance = ActivationDataReader.getInstance();
            ChannelHost channelHost = ISPService.getService(ChannelHost.class);
            if (channelHost != null) {
                channelHost.addCallback(instance);
            }
            Logger.debug("ActivationDataReader", "migrateOldData: start", new Object[0]);
            instance.dataProvider = getInstance().config.dataProvider;
            // Migration runs only when a legacy data provider is configured.
            if (instance.dataProvider != null) {
                ActivationPrefs.ensurePrefs();
                // Copies the values of the old data provider once.
                if (!ActivationPrefs.prefs.getBoolean("migrate_flag", false)) {
                    Logger.debug("ActivationDataReader", "migrateOldData: migrate pre", new Object[0]);
                    String softwareId = instance.dataProvider.getSoftwareId();
                    Logger.debug("ActivationDataReader", "setSoftwareId: " + softwareId, new Object[0]);
                    // For the values written directly here, only non-empty ones reach the reader
                    // and the prefs, so an empty legacy value never overwrites a stored one.
                    if (!TextUtils.isEmpty(softwareId)) {
                        instance.sessionId = softwareId;
                        ActivationPrefs.putString("sid", softwareId);
                    }
                    String androidId = instance.dataProvider.getAndroidId();
                    Logger.debug("ActivationDataReader", "setAndroidId: " + androidId, new Object[0]);
                    if (!TextUtils.isEmpty(androidId)) {
                        instance.androidId = androidId;
                        ActivationPrefs.putString("aid", androidId);
                    }
                    instance.setGaid(instance.dataProvider.getGaid());
                    String lastVersionName = instance.dataProvider.getLastVersionName();
                    Logger.debug("ActivationDataReader", "setLastVersionName: " + lastVersionName, new Object[0]);
                    if (!TextUtils.isEmpty(lastVersionName)) {
                        instance.lastVersion = lastVersionName;
                        ActivationPrefs.putString("lastver", lastVersionName);
                    }
                    String currentVersionName = instance.dataProvider.getCurrentVersionName();
                    Logger.debug("ActivationDataReader", "setCurrentVersionName: " + currentVersionName, new Object[0]);
                    if (!TextUtils.isEmpty(currentVersionName)) {
                        instance.pendingValue = currentVersionName;
                        ActivationPrefs.putString("curver", currentVersionName);
                    }
                    instance.setInstallTime(instance.dataProvider.getInstallTime());
                    instance.setIpCountry(instance.dataProvider.getIpCountry());
                    instance.setChannel(instance.dataProvider.getChannel());
                    String subChannel = instance.dataProvider.getSubChannel();
                    Logger.debug("ActivationDataReader", "setSubChannel: " + subChannel, new Object[0]);
                    if (!TextUtils.isEmpty(subChannel)) {
                        ActivationPrefs.putString("sub", subChannel);
                    }
                    String installInfo = instance.dataProvider.getInstallInfo();
                    Logger.debug("ActivationDataReader", "setInstallInfo: " + installInfo, new Object[0]);
                    if (!TextUtils.isEmpty(installInfo)) {
                        ActivationPrefs.putString("instinfo", installInfo);
                    }
                    // The did entity is rebuilt only when a legacy did exists; its install time is
                    // read from the provider again.
                    if (!TextUtils.isEmpty(instance.dataProvider.getDid())) {
                        instance.setDidEntity(new DidEntity(instance.dataProvider.getDid(), instance.dataProvider.getDidGenTime(), instance.dataProvider.getAbSlot(), instance.dataProvider.getInstallTime()));
                    }
                    // Written last, so if any step above throws, the whole copy is repeated on the
                    // next init.
                    ActivationPrefs.putBoolean("migrate_flag", true);
                    Logger.debug("ActivationDataReader", "migrateOldData: migrate post", new Object[0]);
                }
            }
            instance.getSessionId();
            // lastVersion comes from the reader, while the current version is the in-memory
            // pendingValue, falling back to the stored "curver".
            String version = instance.getLastVersion();
            instance.lastVersion = version;
            if (!TextUtils.isEmpty(instance.pendingValue)) {
                version = instance.pendingValue;
            } else {
                version = ActivationPrefs.getString("curver", "");
                instance.pendingValue = version;
            }
            instance.pendingValue = version;
            Context context = ISPService.getContext();
            String versionName = AppInfo.versionName;
            // AppInfo is initialized here only if its version name has not been read yet.
            if (versionName == null) {
                AppInfo.init(context);
                versionName = AppInfo.versionName;
            }
            // On a first run with no stored last version, both keys get the running version and
            // initialized is not set.
            if (TextUtils.isEmpty(instance.lastVersion)) {
                instance.lastVersion = versionName;
                ActivationPrefs.putString("lastver", versionName);
                ActivationPrefs.putString("curver", versionName);
            } else if (!versionName.equals(instance.pendingValue)) {
                // The app version changed since the last start.
                instance.lastVersion = instance.pendingValue;
                // Example: stored curver "1.2" while "1.3" is running gives lastVersion "1.2" and
                // pendingValue "1.3"; both are persisted and initialized becomes true, which later
                // resets the first-open time and lets shouldInstall pass.
                instance.pendingValue = versionName;
                String previousVersion = instance.lastVersion;
                String currentVersion = instance.pendingValue;
                ActivationPrefs.putString("lastver", previousVersion);
                ActivationPrefs.putString("curver", currentVersion);
                instance.initialized = true;
            }
            long installTime = instance.getInstallTime();
            Logger.debug("ActivationDataReader", "initInstallTime pre: " + installTime, new Object[0]);
            // A missing or non-positive stored install time is replaced by the current time and
            // persisted.
            if (installTime <= 0) {
                installTime = System.currentTimeMillis();
                Logger.debug("ActivationDataReader", "initInstallTime post: " + installTime, new Object[0]);
                ActivationPrefs.putLong("insttime", installTime);
            }
            instance.firstOpenTime = instance.getFirstOpenTime();
            // An existing first-open time is kept unless the app version changed during this
            // start, in which case it restarts at the current time.
            if (instance.firstOpenTime > 0) {
                if (instance.initialized) {
                    instance.firstOpenTime = System.currentTimeMillis();
                    ActivationPrefs.putLong("fstopen", instance.firstOpenTime);
                }
            } else {
                // With no stored first-open time, the install time is used, or the current time if
                // that is also unset.
                long firstOpen = instance.getInstallTime();
                if (firstOpen <= 0) {
                    firstOpen = System.currentTimeMillis();
                }
                instance.firstOpenTime = firstOpen;
                ActivationPrefs.putLong("fstopen", firstOpen);
            }
        }
        // Lifecycle tracking is registered whenever an activity listener is configured, even with
        // activation disabled; the context must be the Application for this cast to work.
        if (this.config.activityListener != null) {
            ((Application) ISPService.getContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        // Requests start only after all the local data above is in place.
        if (activationConfig.enabled) {
            startActivation();
        }
    }

    /**
     * Synchronized together with the installing flag so that two callers cannot both send an
     * install request; it also needs a stored did and a shouldInstall approval for the reader's
     * current channel.
     */
    public final synchronized void invokeInstall() {
        if (!this.installing) {
            if (!needsDid()) {
                final String channel = ActivationDataReader.getInstance().getChannel();
                if (shouldInstall(channel)) {
                    this.installing = true;
                    Logger.log("Activation - invokeInstall", new Object[]{""});
                    // Counted before sending, so failed attempts also count toward the sign-in
                    // reinstall limit of 5.
                    this.installRetries++;
                    new InstallRequest(RequestFactory.create(50001, null, new RequestCallback2.ResponseCallback() {
                        @Override
                        public void onResponseFailure(Exception exc, Object tag) {
                            // A transport failure clears the persisted install flag as well as the
                            // in-flight flag.
                            ActivationManager.this.installing = false;
                            ActivationPrefs.putBoolean("install_flag", false);
                            ActivationConfig config = ActivationManager.this.config;
                            if (config != null) {
                                InstallListener listener = config.installListener;
                                if (listener != null) {
                                    listener.onFailure(exc);
                                }
                            }
                        }

                        @Override
                        public void onResponseSuccess(Object response, Object tag, boolean flag) {
                            BaseRequestEntity baseRequestEntity = (BaseRequestEntity) response;
                            ActivationManager.this.installing = false;
                            // A reply that is null, unsuccessful or without data only notifies the
                            // listener and leaves the persisted install flag unchanged; a null
                            // reply is reported with status -1 and message "unknown".
                            if (baseRequestEntity == null || !baseRequestEntity.isSuccess() || baseRequestEntity.getData() == null) {
                                ActivationConfig config = ActivationManager.this.config;
                                if (config != null) {
                                    InstallListener listener = config.installListener;
                                    if (listener != null) {
                                        listener.onFailure(new ResponseException(baseRequestEntity == null ? -1 : baseRequestEntity.getStatus(), baseRequestEntity == null ? "unknown" : baseRequestEntity.getMsg()));
                                    }
                                }
                                return;
                            }
                            ActivationPrefs.putBoolean("install_flag", true);
                            // Storing the channel used lets shouldInstall skip a later install for
                            // that same channel.
                            ActivationPrefs.putString("install_channel", channel);
                            ActivationDataReader.getInstance().setDidEntity((DidEntity) baseRequestEntity.getData());
                            ActivationConfig config2 = ActivationManager.this.config;
                            if (config2 != null) {
                                InstallListener listener2 = config2.installListener;
                                if (listener2 != null) {
                                    listener2.onSuccess((DidEntity) baseRequestEntity.getData());
                                }
                            }
                        }
                    }), null).sendRequest();
                }
            }
        }
    }

    /**
     * Sends at most one sign-in at a time and none at all after a successful one.
     */
    public final synchronized void invokeSignin() {
        if (!this.signingIn) {
            if (this.needsSignin) {
                this.signingIn = true;
                Logger.log("Activation - invokeSignin", new Object[]{""});
                new SigninRequest(RequestFactory.create(50002, null, new RequestCallback2.ResponseCallback() {
                    @Override
                    public void onResponseFailure(Exception exc, Object tag) {
                        ActivationManager.this.signingIn = false;
                        ActivationConfig config = ActivationManager.this.config;
                        if (config != null) {
                            SigninListener signinListener = config.signinListener;
                            if (signinListener != null) {
                                signinListener.onFailure(exc);
                            }
                        }
                    }

                    @Override
                    public void onResponseSuccess(Object response, Object tag, boolean flag) {
                        BaseRequestEntity baseRequestEntity = (BaseRequestEntity) response;
                        ActivationManager.this.signingIn = false;
                        // Only a missing reply or missing data is treated as failure; a null reply
                        // is reported with status -1 and message "unknown".
                        if (baseRequestEntity == null || baseRequestEntity.getData() == null) {
                            ActivationConfig config = ActivationManager.this.config;
                            if (config != null) {
                                SigninListener signinListener = config.signinListener;
                                if (signinListener != null) {
                                    signinListener.onFailure(new ResponseException(baseRequestEntity == null ? -1 : baseRequestEntity.getStatus(), baseRequestEntity == null ? "unknown" : baseRequestEntity.getMsg()));
                                }
                            }
                            return;
                        }
                        ActivationManager.this.needsSignin = false;
                        // Updates the stored did and IP country from the reply before the
                        // reinstall check.
                        ActivationDataReader.getInstance().setDidEntity((DidEntity) baseRequestEntity.getData());
                        ActivationDataReader.getInstance().setIpCountry(((SigninEntity) baseRequestEntity.getData()).getIpcountry());
                        // A reinstall value of 1 calls invokeInstall only while fewer than 5
                        // install requests have been sent and no delayed install is pending;
                        // invokeInstall still applies its own checks.
                        if (1 == ((SigninEntity) baseRequestEntity.getData()).getReinstall()) {
                            ActivationManager activationManager = ActivationManager.this;
                            if (activationManager.installRetries < 5 && activationManager.waitTimer == null) {
                                Logger.log("Activation - reInstall", new Object[]{""});
                                activationManager.invokeInstall();
                            }
                        }
                        ActivationConfig config2 = ActivationManager.this.config;
                        if (config2 != null) {
                            SigninListener signinListener2 = config2.signinListener;
                            if (signinListener2 != null) {
                                signinListener2.onSuccess((SigninEntity) baseRequestEntity.getData());
                            }
                        }
                    }
                }), null).sendRequest();
            }
        }
    }

    /**
     * True when the prefs hold no non-empty "did"; the other stored fields are read but do not
     * affect the result.
     */
    public final boolean needsDid() {
        DidEntity didEntity = null;
        String did = ActivationPrefs.getString("did", "");
        if (!TextUtils.isEmpty(did)) {
            long genTime = ActivationPrefs.getLong("did_gen_time", 0L);
            long installTime = ActivationPrefs.getLong("insttime", 0L);
            String abSlot = ActivationPrefs.getString("abslot", "");
            didEntity = new DidEntity(did, genTime, abSlot, installTime);
        }
        return didEntity == null;
    }

    /**
     * Schedules invokeInstall on the main thread after 5000 ms, and only when shouldInstall(null)
     * passes; with a null channel, that means the version changed during this start or no install
     * channel has been stored yet.
     */
    public final void waitInvokeInstall() {
        if (shouldInstall(null)) {
            Logger.log("Activation - waitInvokeInstall", new Object[]{""});
            (this.waitTimer = new TimeoutTask(5000L)).listener = () -> {
                invokeInstall();
                // Cleared after the attempt so that a later sign-in reply can trigger a reinstall
                // again.
                this.waitTimer = null;
            };
            TimeoutTask timer = this.waitTimer;
            new Handler(Looper.getMainLooper()).postDelayed(timer, timer.delayMillis);
        }
    }

    /**
     * Decides whether an install is due for channel str. Examples, when the version did not
     * change: a stored install channel of "" gives true; a stored "a" gives false for "a", true
     * for "b", and false for null, "" or "UNKNOWN".
     */
    public final boolean shouldInstall(String str) {
        if (ActivationDataReader.getInstance().initialized) {
            return true;
        }
        String installChannel = ActivationPrefs.getString("install_channel", "");
        if (TextUtils.isEmpty(installChannel)) {
            return true;
        }
        if (TextUtils.isEmpty(str) || "UNKNOWN".equals(str)) {
            return false;
        }
        return !installChannel.equals(str);
    }

    /**
     * Stores the new channel first, so invokeInstall compares it with the channel of the last
     * successful install.
     */
    @Override
    public void setChannel(String str) {
        ActivationDataReader.getInstance().setChannel(str);
        invokeInstall();
    }

    @Override
    public void dispatchSubChannel(String str) {
        ActivationConfig activationConfig = this.config;
        // With no config, or with autoInstall enabled, a sub-channel update tries an install; the
        // argument itself is not used.
        if (activationConfig == null || activationConfig.autoInstall) {
            invokeInstall();
        }
    }

    @Override
    public void startActivation() {
        Logger.log("Activation - startActivation", new Object[]{""});
        ActivationDataReader instance = ActivationDataReader.getInstance();
        // onFetchSuccess ignores the fetched id and moves on to the request step; onFetchStart
        // does nothing.
        DeviceIdFetcher.FetchListener fetchListener = new DeviceIdFetcher.FetchListener() {
            @Override
            public void onFetchSuccess(String str) {
                ActivationManager.this.startRequest();
            }

            @Override
            public void onFetchStart() {
            }
        };
        String deviceId = instance.getGaid();
        instance.listener = fetchListener;
        // With no cached gaid, a fetcher is started using the reader's own fetchListener; with a
        // cached one, the request step runs at once on the current thread.
        if (TextUtils.isEmpty(deviceId)) {
            DeviceIdFetcher fetcher = new DeviceIdFetcher();
            fetcher.listener = instance.fetchListener;
            fetcher.start();
        } else {
            fetchListener.onFetchSuccess(deviceId);
        }
    }

    private void startRequest() {
        Logger.log("Activation - startRequest", new Object[]{""});
        // Without a stored did, the chain continues in DidRequestCallback; with one, sign-in and
        // the delayed install start directly.
        if (needsDid()) {
            invokeGetDid();
        } else {
            invokeSignin();
            waitInvokeInstall();
        }
    }

    private void invokeGetDid() {
        // Checked again so that a did stored between the two checks is not requested a second
        // time.
        if (needsDid()) {
            Logger.log("Activation - invokeGetDid", new Object[]{""});
            new DidRequest(RequestFactory.create(50000, null, new DidRequestCallback(this)), null).sendRequest();
        }
    }
}
