package app.activation.api.config;

import android.app.Application;
import android.content.Context;

import app.channel.contract.ChannelResultCallback;
import app.channel.contract.ParamProvider2;
import app.core.feature.activation.config.model.DataProvider;

import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import okhttp3.OkHttpClient;

/**
 * What ActivationManager.init needs: the activation server (serverHost + the three paths), the
 * channel, the listeners of the did, install and signin requests and the switches. Filled field
 * by field by RalmenixApplication.
 */
public final class ActivationConfig {
    public boolean enabled;
    public String serverHost;
    public String getDidPath;
    public String installPath;
    public String signinPath;
    public Map<String, String> extraParams;
    public ParamProvider2 paramProvider;
    public boolean useGooglePlay;
    public boolean debug;
    public boolean reportReferrer;
    public String appId;
    public String appKey;
    public String subChannel;
    /** The channel the app was built for; the channel hub starts from it. */
    public String channel;
    public boolean useLocalDid;
    public boolean useOaid;
    public boolean logEnabled;
    public boolean testServer;
    public boolean encrypt;
    /** Sends the install request by itself whenever the channel hub has one ready. */
    public boolean autoInstall;
    public DidListener didListener;
    public InstallListener installListener;
    public SigninListener signinListener;
    public ChannelResultCallback resultCallback;
    public OkHttpClient httpClient;
    public String userAgent;
    /** Old activation values, copied once into the activation prefs. */
    public DataProvider dataProvider;
    public DataProvider deviceInfoProvider;
    public Executor executor;
    /** When set, hears the lifecycle of every activity (ActivityTracker). */
    public Application.ActivityLifecycleCallbacks activityListener;
    /** The context of a host plugin, a second source of the device id. */
    public Context pluginContext;

    public ActivationConfig(DefaultConstructorMarker marker) {
    }
}
