/*
 * Answers typed lookups for one section's configuration from a JSON element fetched remotely.
 * Every getter goes through findValue. findValue first checks a per-instance map of already
 * wrapped values; on a miss it wraps the element stored under that key in the JSON object and
 * caches it. The map comes from ValueCacheFactory through valueCacheLazy, and both reads and
 * writes lock on that map.
 */
package app.config;

import app.log.Logger;
import app.config.setting.ConfigReader;
import app.config.setting.ConfigValue;

import common.util.CoroutineUtils;

import com.google.gson.JsonElement;

import java.util.HashMap;

import kotlin.Lazy;

public final class RemoteConfig implements ConfigReader {
    public final JsonElement remoteJson;
    public final Lazy valueCacheLazy;

    @Override
    public <T> T getTyped(String key, Class<T> type, T defaultValue) {
        ConfigValue value = findValue(key);
        if (value != null) {
            Object raw = value.asType(type);
            if (raw != null) {
                defaultValue = (T) raw;
            }
        }

        return defaultValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        ConfigValue value = findValue(key);
        if (value != null) {
            defaultValue = value.asBoolean();
        }

        return defaultValue;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        ConfigValue value = findValue(key);
        if (value != null) {
            defaultValue = value.asInt();
        }

        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        ConfigValue value = findValue(key);
        if (value != null) {
            defaultValue = value.asLong();
        }

        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        ConfigValue value = findValue(key);
        if (value != null) {
            String raw = value.asString();
            if (raw != null) {
                defaultValue = raw;
            }
        }

        return defaultValue;
    }

    /**
     * The cache check and the JSON lookup take the lock in two separate blocks. Absent keys are
     * never cached, and neither is any lookup made when remoteJson is null or not an object, so
     * each such call logs the warning again.
     */
    public final ConfigValue findValue(String valueKey) {
        ConfigValue cached;
        synchronized (getValueCache()) {
            cached = getValueCache().get(valueKey);
        }
        if (cached != null) {
            return cached;
        } else {
            ConfigValue result;
            synchronized (getValueCache()) {
                if (remoteJson != null && remoteJson.isJsonObject() && remoteJson.getAsJsonObject().has(valueKey)) {
                    JsonElement element = remoteJson.getAsJsonObject().get(valueKey);
                    JsonConfigValue value = new JsonConfigValue(element);
                    getValueCache().put(valueKey, value);
                    result = value;
                } else {
                    Logger.w("config", "get value error, can not find the value by key!", new Object[0]);
                    result = null;
                }
            }

            return result;
        }
    }

    /**
     * Locking in findValue relies on the Lazy handing back the same map on every call.
     */
    public final HashMap<String, ConfigValue> getValueCache() {
        return (HashMap)this.valueCacheLazy.getValue();
    }

    public RemoteConfig(String sectionKey, String functionKey, JsonElement remoteJsonElement) {
        this.remoteJson = remoteJsonElement;
        if (this.remoteJson == null) {
            Logger.d("config", "sectionKey=" + sectionKey + ", functionKey=" + functionKey + ", remoteJsonElement is empty!", new Object[0]);
        }

        this.valueCacheLazy = CoroutineUtils.lazy(ValueCacheFactory.INSTANCE);
    }
}
