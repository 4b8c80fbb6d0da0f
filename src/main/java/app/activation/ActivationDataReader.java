/*
 * Keeps the app's activation identifiers and install attributes, backed by ActivationPrefs keys so
 * the values survive restarts. Most getters check an in-memory field first, then the stored
 * preference. Some then fall back to a live source (ChannelHost, the system Android ID, a fresh
 * UUID, or telephony and locale data) and write the result back to preferences. New values arrive
 * through the setters and the callbacks: setDidEntity and onReferrerLoaded update the stored DID,
 * abslot and install time, and fetchListener stores the GAID from DeviceIdFetcher before
 * forwarding it. Instances come from ISPService under ActivationInfo.
 */
package app.activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.os.LocaleListCompat;

import app.core.feature.activation.config.model.DataProvider;
import app.base.service.locator.core.ISPService;
import app.core.feature.activation.util.CountryCache;
import app.core.feature.api.contract.ActivationInfo;
import app.channel.contract.ChannelHost;
import app.channel.source.api.ReferrerSource;
import app.log.Logger;

import com.ixnobex.feature.activation.publish.entity.DidEntity;
import com.ixnobex.feature.channel.entity.GpReferrerEntity;

import java.util.Locale;
import java.util.UUID;

public class ActivationDataReader implements ActivationInfo,
        ReferrerSource.ReferrerCallback,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * In-memory caches of stored values; an empty or null field makes the next getter call read
     * preferences again.
     */
    public String androidId;
    public String sessionId;
    public String gaId;
    public String lastVersion;
    /**
     * -1 means not loaded or not stored; getFirstOpenTime keeps only a positive value.
     */
    public long firstOpenTime = -1;
    public String pendingValue;
    public boolean initialized = false;

    /**
     * Casts whatever ISPService registered for ActivationInfo, so a different registered
     * implementation fails here with ClassCastException.
     */
    public static ActivationDataReader getInstance() {
        return (ActivationDataReader) ISPService.getService(ActivationInfo.class);
    }

    public DataProvider dataProvider;

    @Override
    public synchronized String getChannel() {
        String channel = ActivationPrefs.getString("cha", "");
        // A stored "UNKNOWN" counts as missing, so ChannelHost is asked again and its answer
        // overwrites the stored one; if ChannelHost also answers "UNKNOWN", that is stored and the
        // next call asks again.
        if (TextUtils.isEmpty(channel) || "UNKNOWN".equals(channel)) {
            channel = ISPService.getService(ChannelHost.class).getChannel();
            ActivationPrefs.putString("cha", channel);
        }
        return channel;
    }

    @Override
    public synchronized String getSubChannel() {
        String subChannel = ActivationPrefs.getString("sub", "");
        // Same refresh rule as getChannel, under the key "sub".
        if (TextUtils.isEmpty(subChannel) || "UNKNOWN".equals(subChannel)) {
            subChannel = ISPService.getService(ChannelHost.class).getSubChannel();
            ActivationPrefs.putString("sub", subChannel);
        }
        return subChannel;
    }

    @Override
    public String getAndroidId() {
        if (!TextUtils.isEmpty(androidId))
            return androidId;
        // Looked up in order: field, key "aid", then Settings.Secure.ANDROID_ID, which is stored
        // so later process starts skip the system query.
        androidId = ActivationPrefs.getString("aid", "");
        if (!TextUtils.isEmpty(androidId))
            return androidId;
        androidId = Settings.Secure.getString(ISPService.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ActivationPrefs.putString("aid", androidId);

        return androidId;
    }

    @Override
    public synchronized String getSessionId() {
        if (!TextUtils.isEmpty(sessionId))
            return sessionId;
        sessionId = ActivationPrefs.getString("sid", "");
        if (!TextUtils.isEmpty(sessionId))
            return sessionId;
        // Generated only when nothing is stored, so one UUID stays the session id for as long as
        // the preferences keep it; synchronized so two first calls on this instance cannot store
        // two different UUIDs.
        sessionId = UUID.randomUUID().toString();
        ActivationPrefs.putString("sid", sessionId);

        return sessionId;
    }

    @Override
    public String getGaid() {
        if (!TextUtils.isEmpty(gaId))
            return gaId;

        // Only reads; the value arrives through setGaid, mainly from fetchListener. An empty
        // stored value leaves gaId empty, so each call rereads preferences until a GAID is set.
        return gaId = ActivationPrefs.getString("gaid", "");
    }

    @Override
    public String getDid() {
        // Read from preferences on every call with no field cache, so a new DID written by
        // setDidEntity shows at once.
        return ActivationPrefs.getString("did", "");
    }

    @Override
    public String getCountry2() {
        Context context = ISPService.getContext();
        String country;
        // CountryCache is static, so the first non-empty lookup serves every later call; an empty
        // result is cached as "" and the lookup runs again next time.
        if (!TextUtils.isEmpty(CountryCache.country)) {
            country = CountryCache.country;
        } else {
            // source of the cached country: 0 none, 1 SIM, 2 network, 3 locale
            CountryCache.countrySource = 0;
            String result;
            try {
                // Sources are tried in order: SIM, network, default locale, then the first system
                // configuration locale; the first non-empty one wins and sets countrySource.
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                String simCountryIso = telephonyManager.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountryIso)) {
                    CountryCache.countrySource = 1;
                    result = simCountryIso.toUpperCase(Locale.getDefault());
                } else {
                    String networkCountryIso = telephonyManager.getNetworkCountryIso();
                    if (!TextUtils.isEmpty(networkCountryIso)) {
                        CountryCache.countrySource = 2;
                        result = networkCountryIso.toUpperCase(Locale.getDefault());
                    } else {
                        String localeCountry = Locale.getDefault().getCountry();
                        if (TextUtils.isEmpty(localeCountry)) {
                            Configuration configuration = Resources.getSystem().getConfiguration();
                            LocaleListCompat locales;
                            // LocaleList exists from API 24; older releases expose a single
                            // configuration.locale.
                            if (Build.VERSION.SDK_INT >= 24) {
                                LocaleList localeList = configuration.getLocales();
                                locales = LocaleListCompat.wrap(localeList);
                            } else {
                                locales = LocaleListCompat.create(configuration.locale);
                            }
                            localeCountry = locales.get(0).getCountry();
                        }
                        if (!TextUtils.isEmpty(localeCountry)) {
                            CountryCache.countrySource = 3;
                            result = localeCountry.toUpperCase(Locale.getDefault());
                        } else {
                            result = "";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, such as a null telephony service, gives an empty country, which is
                // not kept and so is retried on the next call.
                result = "";
            }
            CountryCache.country = result;
            // a US or GB value taken only from the locale is reported as OTHERS
            if (CountryCache.countrySource == 3 && ("US".equalsIgnoreCase(result) || "GB".equalsIgnoreCase(CountryCache.country))) {
                CountryCache.country = "OTHERS";
            }
            country = CountryCache.country;
        }
        return country;
    }

    @Override
    public String getAbslot() {
        return ActivationPrefs.getString("abslot", "");
    }

    public long getFirstOpenTime() {
        // Only a positive time counts as loaded; -1 from an absent key is returned, but the key is
        // read again on the next call.
        if (firstOpenTime > 0)
            return firstOpenTime;
        firstOpenTime = ActivationPrefs.getLong("fstopen", -1);
        return firstOpenTime;
    }

    public synchronized String getInstallInfo() {
        String installInfo = ActivationPrefs.getString("instinfo", "");
        // Same refresh rule as getChannel, filled from ChannelHost.getIntactInfo under the key
        // "instinfo".
        if (TextUtils.isEmpty(installInfo) || "UNKNOWN".equals(installInfo)) {
            installInfo = ISPService.getService(ChannelHost.class).getIntactInfo();
            ActivationPrefs.putString("instinfo", installInfo);
        }
        return installInfo;
    }

    public long getInstallTime() {
        // -1 when no install time has been stored.
        return ActivationPrefs.getLong("insttime", -1);
    }

    public String getLastVersion() {
        if (!TextUtils.isEmpty(lastVersion))
            return lastVersion;

        lastVersion = ActivationPrefs.getString("lastver", "");
        return lastVersion;
    }

    public void setChannel(String channel) {
        Logger.log("ActivationDataReader", "setChannel: " + channel, new Object[0]);
        // Empty values are logged but ignored, so a stored channel is never cleared here.
        if (TextUtils.isEmpty(channel))
            return;
        ActivationPrefs.putString("cha", channel);
    }

    public void setGaid(String gaid) {
        Logger.log("ActivationDataReader", "setGaid: " + gaid, new Object[0]);
        if (TextUtils.isEmpty(gaid))
            return;
        // Updates the field as well, so getGaid returns the value without rereading preferences.
        gaId = gaid;
        ActivationPrefs.putString("gaid", gaid);
    }

    public void setIpCountry(String country) {
        Logger.log("ActivationDataReader", "setIpCountry: " + country, new Object[0]);
        if (TextUtils.isEmpty(country))
            return;
        ActivationPrefs.putString("ipcountry", country);
    }


    /**
     * Each of the four values is written only when the entity carries a usable one (a non-empty
     * string or positive time) that differs from the stored value, so a partial entity never
     * erases stored fields.
     */
    public void setDidEntity(DidEntity didEntity) {
        if (didEntity == null) {
            return;
        }

        Logger.log("ActivationDataReader", "setDidEntity: did: %s, abslot: %s, genTime: %d",
                new Object[]{didEntity.getDid(), didEntity.getAbslot(), didEntity.getGenTime()});
        String oldDid = getDid();
        if (!TextUtils.isEmpty(didEntity.getDid()) && !didEntity.getDid().equals(oldDid)) {
            ActivationPrefs.putString("did", didEntity.getDid());
        }


        String oldAbslot = ActivationPrefs.getString("abslot", "");
        if (!TextUtils.isEmpty(didEntity.getAbslot()) && !didEntity.getAbslot().equals(oldAbslot)) {
            ActivationPrefs.putString("abslot", didEntity.getAbslot());
        }
        long oldGenTime = ActivationPrefs.getLong("did_gen_time", -1);
        if (didEntity.getGenTime() > 0 && oldGenTime != didEntity.getGenTime()) {
            ActivationPrefs.putLong("did_gen_time", didEntity.getGenTime());
        }

        long oldInstallTime = getInstallTime();
        // Unlike onReferrerLoaded, an install time from a DID entity replaces the stored one
        // whether it is earlier or later, and it is written without the log in setInstallTime.
        if (didEntity.getInstallTime() > 0 && oldInstallTime != didEntity.getInstallTime()) {
            ActivationPrefs.putLong("insttime", didEntity.getInstallTime());
        }
    }

    public void setInstallTime(long installTime) {
        Logger.log("ActivationDataReader", "setInstallTime: " + installTime, new Object[0]);
        if (installTime <= 0)
            return;
        ActivationPrefs.putLong("insttime", installTime);
    }

    @Override
    public void onReferrerLoaded(GpReferrerEntity gpReferrerEntity) {
        if (gpReferrerEntity != null) {
            long oldInstallTime = getInstallTime();
            // Example: stored 1000 and referrer 900 stores 900; referrer 1100 keeps 1000; stored
            // -1 and referrer 1100 stores 1100.
            long installTime = gpReferrerEntity.getInstallTime();
            // Only an earlier time replaces the stored one. When nothing is stored (-1), any
            // positive time fills the empty slot.
            if (installTime > 0 && (oldInstallTime <= 0 || installTime < oldInstallTime)) {
                setInstallTime(installTime);
            }
        }
    }

    @Override
    public void onReferrerFailed() {
        //do nothing
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    /**
     * Outside consumer of fetch events; it may be null or replaced at any time.
     */
    public DeviceIdFetcher.FetchListener listener;

    /**
     * Pass this listener to DeviceIdFetcher: it stores the fetched GAID through setGaid, which
     * drops empty ids, and then forwards the event to listener.
     */
    public DeviceIdFetcher.FetchListener fetchListener = new DeviceIdFetcher.FetchListener() {
        @Override
        public void onFetchStart() {
            // Copied to a local so a concurrent change to listener between the null check and the
            // call cannot cause a NullPointerException.
            DeviceIdFetcher.FetchListener current = listener;
            if (current != null) {
                current.onFetchStart();
            }
        }

        @Override
        public void onFetchSuccess(String deviceId) {
            setGaid(deviceId);
            DeviceIdFetcher.FetchListener current = listener;
            if (current != null) {
                current.onFetchSuccess(deviceId);
            }
        }
    };

}
