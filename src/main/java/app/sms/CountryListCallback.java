/*
 * Handles the config reply that carries the phone country list. On success it passes the countries
 * to the listener and saves them as JSON through PhoneAreaCache. On a failure, or when any layer
 * of the reply is missing, it falls back to CountryLoader.loadCountries, which reads the last
 * saved list.
 */
package app.sms;

import sdk.base.framework.net.http.RequestCallback2;
import pay.helper.JsonUtils;
import c.h.a.api.ConfigResponse;
import app.area.cache.PhoneAreaCache;
import c.h.a.core.security.GaloLog;

import java.util.List;

public class CountryListCallback implements RequestCallback2.ResponseCallback {

    public final CountryLoader countryLoader;

    public final CountryLoader.Listener listener;

    public CountryListCallback(CountryLoader countryLoader, CountryLoader.Listener listener) {
        this.countryLoader = countryLoader;
        this.listener = listener;
    }

    @Override
    public void onResponseFailure(Exception e, Object o) {
        GaloLog.logError(e);
        CountryLoader.loadCountries(countryLoader, listener);
    }

    @Override
    public void onResponseSuccess(Object response, Object rawResponse, boolean isFromCache) {
        ConfigResponse result = (ConfigResponse) response;
        // A null body, a failed status, or a missing lazy_load or national_code object all take
        // the cached-list fallback rather than reporting an error.
        if (result == null || !result.isSuccess()) {
            CountryLoader.loadCountries(countryLoader, listener);
            return;
        }

        ConfigResponse.LazyLoad lazy = result.lazyLoad;
        if (lazy == null) {
            CountryLoader.loadCountries(countryLoader, listener);
            return;
        }

        ConfigResponse.CountryList countries = lazy.nationalCode;
        if (countries == null) {
            CountryLoader.loadCountries(countryLoader, listener);
            return;
        }

        // The countries list itself may be null; it is passed to the listener and to the cache
        // unchanged.
        List<ConfigResponse.Country> countryList = countries.countries;
        if (listener != null) {
            listener.onCountriesLoaded(countryList);
        }
        PhoneAreaCache.saveAsync(JsonUtils.toJson(countryList));
    }
}
