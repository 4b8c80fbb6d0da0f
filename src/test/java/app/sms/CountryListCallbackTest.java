/*
 * Checks that CountryListCallback passes the login config's country list from the backend to its
 * listener and writes it to PhoneAreaCache. When the request fails, the same list is then served
 * from that cache. The cache must therefore be written before the failure path is tried, which the
 * second await ensures.
 */
package app.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.area.cache.PhoneAreaCache;
import host.Backend;

import c.h.a.api.ConfigRequest;
import c.h.a.api.ConfigResponse;
import c.h.a.core.CacheMap;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CountryListCallbackTest {
    @Rule
    public final Backend backend = new Backend();

    /** The login config's country codes reach the listener and are cached; a failed request falls back to the cache. */
    @Test
    public void countryCodesLoadAndFallBackToCache() throws Exception {
        // The login module's init (before the login screen) sets the cache folder.
        CacheMap.instance = new CacheMap(RuntimeEnvironment.getApplication(), false);
        // Held in an AtomicReference because the listener may run on another thread while
        // Backend.await polls it.
        AtomicReference<List<ConfigResponse.Country>> loaded = new AtomicReference<>();
        ConfigRequest.createConfigRequest(false, new CountryListCallback(new CountryLoader(), loaded::set)).sendRequest();
        Backend.await(() -> loaded.get() != null);
        assertNotNull(loaded.get());
        // The seeded backend's first country has the code "+91".
        assertEquals("+91", loaded.get().get(0).mcc);
        // The cache is written separately from the listener call, so the test waits for it before
        // the failure path needs it.
        Backend.await(() -> PhoneAreaCache.companion.readPhoneArea() != null && !PhoneAreaCache.companion.readPhoneArea().isEmpty());

        AtomicReference<List<ConfigResponse.Country>> cached = new AtomicReference<>();
        // The failure is injected directly with a null second argument, with no network call, so
        // the list can only come from the cache.
        new CountryListCallback(new CountryLoader(), cached::set).onResponseFailure(new IOException("offline"), null);
        Backend.await(() -> cached.get() != null);
        assertEquals(loaded.get().size(), cached.get().size());
        assertEquals("+91", cached.get().get(0).mcc);
    }
}
