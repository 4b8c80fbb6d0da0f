/*
 * Serves as a process-wide lookup that turns a requested type into one lazily built object of the
 * class mapped to it. The constructor fills a table from requested type to implementation class
 * and builds a list of Application objects. getInstance reads that table, creates the
 * implementation through its no-argument constructor on first request and caches it by requested
 * type. All access goes through the single registry held in InstanceHolder, and the cache is
 * touched only inside the synchronized getInstance.
 */
package app.registry;

import android.app.Application;
import android.content.SharedPreferences;

import app.activation.ActivationDataReader;
import app.activation.api.ActivationService;
import app.feature.kit.env.provider.ContextProvider;
import app.activation.model.SessionMarker;
import app.activation2.ActivationInfo;
import app.activation2.ActivationManager;
import app.channel.contract.AnalyticsSession;
import app.channel.contract.AttributionProvider;
import app.channel.contract.ChannelHost;
import app.channel.contract.ChannelSetter;
import app.channel.contract.ChannelSink;
import app.channel.contract.ChannelWriter;
import app.channel.contract.ParamMarker;
import app.channel.extra.ExtraMarker;
import app.channel.api.ActivationInfoProvider;
import app.channel.plugin.PluginMarker;
import app.channel.source.ChannelManager;
import app.channel.source.ParamChannelSource;
import app.channel.source.api.ReferrerSource;
import app.channel.vendor.ApkChannelReader;
import app.channel.vendor.AppsFlyerFactory;
import app.channel.vendor.AppsFlyerSession;
import app.channel.vendor.KochavaFactory;
import app.channel.vendor.KochavaSession;
import app.channel.vendor.extra.ExtraChannelFactory;
import app.channel.vendor.plugin.PluginChannelFactory;
import app.feedback.FeedbackApplication;
import app.feedback.support.FeedbackSupport;
import app.client.main.ui.config.AppContextProvider;
import app.client.main.ui.config.EmptyConfig;
import app.client.main.ui.config.FeedbackNavigator;
import app.client.main.ui.config.OAuthConfig;
import app.common.AppContext;
import app.pay.GPayViewModule;
import app.pay.PayApplication;
import app.resource.IspLoginService;
import app.resource.LoginService;
import app.report.ReportService;
import app.network.NetworkService;
import app.channel.config.ChannelConfig;
import c.h.a.bridge.LoginServiceImpl;
import paysdk.PaySdkCallback;
import app.sdk.SdkImpl;
import app.sdk.api.SdkListener;
import app.session.SessionImpl;
import app.session.SessionManager;
import app.session.api.SessionListener;
import app.toolkit.core.common.service.AppService;
import app.viewmodel.UserOnlineReportContinuation;
import com.android.billingclient.api.PurchasesUpdatedListener;
import pay.PayCallback;
import pay.marker.PayMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleRegistry {
    /**
     * These Application objects are constructed eagerly when the registry itself is created, and
     * nothing in this class reads the list afterwards.
     */
    public List<Application> applications = new ArrayList<>();
    /**
     * Maps a requested type to the class to instantiate for it. Several keys can share one
     * implementation class, and a key mapped to itself, as with ReportService, means the class is
     * its own implementation.
     */
    public Map<Class, Class> classMappings = new HashMap<>();
    /**
     * The cache is keyed by the requested type, not by the implementation class. So
     * ActivationManager requested as ActivationService, ChannelSetter and ChannelWriter yields
     * three separate objects.
     */
    public Map<Class, Object> instances = new HashMap<>();

    /**
     * Holder idiom: the registry is built the first time InstanceHolder is touched, which the JVM
     * does once under its class-initialization lock.
     */
    public static class InstanceHolder {
        public static ModuleRegistry instance = new ModuleRegistry();
    }

    public ModuleRegistry() {
        // Applications
        applications.add(new FeedbackApplication());
        applications.add(new PayApplication());
        applications.add(new AppContext());

        // Mappings
        classMappings.put(ContextProvider.class, AppContextProvider.class);
        classMappings.put(FeedbackSupport.class, FeedbackNavigator.class);
        classMappings.put(IspLoginService.class, OAuthConfig.class);
        classMappings.put(PayMarker.class, EmptyConfig.class);

        classMappings.put(ActivationInfoProvider.class, ActivationInfo.class);
        classMappings.put(ActivationService.class, ActivationManager.class);
        classMappings.put(ChannelSetter.class, ActivationManager.class);
        classMappings.put(ChannelWriter.class, ActivationManager.class);
        classMappings.put(app.core.feature.api.contract.ActivationInfo.class, ActivationDataReader.class);
        classMappings.put(ReferrerSource.ReferrerCallback.class, ActivationDataReader.class);
        classMappings.put(SharedPreferences.OnSharedPreferenceChangeListener.class, ActivationDataReader.class);
        classMappings.put(PluginMarker.class, PluginChannelFactory.class);
        classMappings.put(ExtraMarker.class, ExtraChannelFactory.class);
        classMappings.put(AttributionProvider.AttributionProviderFactory.class, KochavaFactory.class);
        classMappings.put(AnalyticsSession.AnalyticsSessionFactory.class, AppsFlyerFactory.class);
        classMappings.put(AttributionProvider.class, KochavaSession.class);
        classMappings.put(AnalyticsSession.class, AppsFlyerSession.class);
        classMappings.put(ChannelSink.class, ApkChannelReader.class);
        classMappings.put(ParamMarker.class, ParamChannelSource.class);
        classMappings.put(ChannelHost.class, ChannelManager.class);
        classMappings.put(SessionMarker.class, SessionManager.class);
        classMappings.put(SessionListener.class, SessionImpl.class);
        classMappings.put(SdkListener.class, SdkImpl.class);

        classMappings.put(PayCallback.class, GPayViewModule.class);
        classMappings.put(PurchasesUpdatedListener.class, GPayViewModule.class);
        classMappings.put(PaySdkCallback.class, GPayViewModule.class);
        classMappings.put(LoginService.class, LoginServiceImpl.class);
        classMappings.put(ReportService.class, ReportService.class);
        classMappings.put(NetworkService.class, NetworkService.class);
        classMappings.put(ChannelConfig.class, ChannelConfig.class);
        classMappings.put(AppService.class, UserOnlineReportContinuation.class);
    }

    /**
     * Synchronization keeps two threads from building two instances for the same key.
     */
    public static synchronized <T> T getInstance(Class<T> cls) {
        T instance = null;
        if (!InstanceHolder.instance.instances.containsKey(cls)) {
            try {
                // newInstance needs a public no-argument constructor. The cast to T is unchecked,
                // so a mapping to a class that does not implement cls is not caught here; it
                // surfaces as a ClassCastException where the caller uses the result.
                instance = (T) InstanceHolder.instance.classMappings.get(cls).newInstance();
                InstanceHolder.instance.instances.put(cls, instance);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            instance = (T) InstanceHolder.instance.instances.get(cls);
        }
        return instance;
    }
}
