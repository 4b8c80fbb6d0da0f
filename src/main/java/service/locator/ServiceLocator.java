/*
 * Builds API service proxies with ApiBuilder, using the URL of the ServiceType that ApiServiceMap
 * assigns to the requested interface. Built proxies are cached per type behind weak references, so
 * a proxy is reused while something still holds it and is rebuilt after it is collected. Lookup
 * and build both run under the class lock.
 */
package service.locator;

import app.network2.ApiServiceMap;
import app.network2.ApiUrls;
import app.network2.ServiceType;
import base.http.ApiBuilder;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public static final Map<ServiceType, WeakReference<?>> cache = new LinkedHashMap<>();

    public static <T> T getService(Class<T> service, boolean singleton) {
        ApiServiceMap apiServiceMap = ApiServiceMap.INSTANCE;
        ServiceType type = ApiServiceMap.serviceMap.get(service);
        if (type == null) {
            // An interface with no entry in serviceMap is rejected.
            throw new IllegalArgumentException();
        }
        T buildService = null;
        synchronized (ServiceLocator.class) {
            WeakReference<?> ref = cache.get(type);
            if (ref != null)
                buildService = (T) ref.get();
            // Reached on the first request for this type or after the weak reference has been
            // cleared.
            if (buildService == null) {
                String url = ApiUrls.INSTANCE.getUrl(type);
                ApiBuilder created = new ApiBuilder(url);

                ApiBuilder finance = created;
                // The singleton flag applies only to new builds. A cached proxy is returned
                // whatever flag is passed.
                finance.singleton = singleton;
                ApiBuilder builder = finance;
                buildService = builder.create(service);
                ServiceLocator.cache.put(type, new WeakReference<>(buildService));
            }
            return buildService;
        }
    }
}
