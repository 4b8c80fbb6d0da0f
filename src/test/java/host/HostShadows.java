package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import app.network2.ServerSetting;
import backend.BackendServer;

import com.galbeto.ralmenix.RalmenixApplication;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of the start: Android installs the manifest's content providers (the Facebook
 * SDK's init provider, the remote config provider) before Application.onCreate; Robolectric does
 * not, so this does it, then runs the app's own onCreate. Play services are not on this host; its
 * servers are the backend stand-in on 127.0.0.1.
 */
@Implements(RalmenixApplication.class)
public class HostShadows extends ShadowApplication {
    private static final String HOST_SERVER = "ralmenix.host.server";

    @RealObject
    private RalmenixApplication application;

    @Implementation
    @SuppressWarnings("unchecked")
    public void onCreate() {
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The app's servers on this host: the backend stand-in on 127.0.0.1 (one per JVM), unless a
        // test has pointed the setting at its own.
        if (System.getProperty(ServerSetting.PROPERTY) == null) {
            if (System.getProperty(HOST_SERVER) == null) {
                try {
                    System.setProperty(HOST_SERVER, BackendServer.withSeedData().start(0));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            System.setProperty(ServerSetting.PROPERTY, System.getProperty(HOST_SERVER));
        }
        // No Google Play services on this host: its advertising-id service can't be bound.
        declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        reflector(ApplicationReflector.class, application).onCreate();
    }

    @ForType(RalmenixApplication.class)
    interface ApplicationReflector {
        @Direct
        void onCreate();
    }
}
