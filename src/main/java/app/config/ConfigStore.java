package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.ConditionVariable;

import app.config.setting.ConfigReader;
import app.config.setting.ConfigSetting;
import app.config.sync.ConfigSync;
import app.config.sync.UpdateFailNotifier;
import app.log.Logger;
import app.thread.ThreadUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The remote config in memory: section name to its functions ({section: {function: {key: value}}}).
 * It is loaded from localCacheFile at start (ConfigInitializer), replaced by each fetch
 * (ConfigSaveTask) and by notices from other processes (ConfigSync), and read through
 * getSection(section, function).
 */
public final class ConfigStore {
    public static final ConfigStore INSTANCE = new ConfigStore();
    public static final ConfigStore instance = INSTANCE;
    /** How long a read waits for the first load from disk. */
    public static final long READY_WAIT_MILLIS = 1000L;
    public static final Gson gson = new Gson();
    public static final Object lock = new Object();
    public static final HashMap<String, JsonObject> configMap = new HashMap<>();
    /** Readers handed out for "section/function"; dropped whenever the map is replaced. */
    public static final HashMap<String, ConfigReader> pendingKeys = new HashMap<>();
    public static final ConditionVariable readyLatch = new ConditionVariable();
    public static volatile boolean ready;
    public static boolean cached;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    public static ConfigSetting setting;
    /** The config map as JSON, written after each fetch. */
    public static File localCacheFile;
    /** The signature of the app version that made the last fetch. */
    public static File signatureFile;
    public static String secondaryContent;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * Reads {section: {function: {...}}}. Returns null for text that is not a JSON object.
     */
    public static Map<String, JsonObject> parse(String content) {
        try {
            JsonElement root = JsonParser.parseString(content);
            if (!root.isJsonObject()) {
                return null;
            }
            HashMap<String, JsonObject> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject().entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    map.put(entry.getKey(), entry.getValue().getAsJsonObject());
                }
            }
            return map;
        } catch (Exception e) {
            Logger.w("config", "parse config error: " + e, new Object[0]);
            return null;
        }
    }

    /**
     * Fetches the config now on a background thread: setting.serverHost + serverPath, answered
     * as {status, msg, data: {section: {...}}}. Success is saved by ConfigSaveTask; a failure
     * is told to the other processes.
     */
    public static void refresh() {
        final ConfigSetting current = setting != null ? setting : ConfigSync.setting;
        if (current == null) {
            return;
        }
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                String signature = current.signatureSource != null ? current.signatureSource.getSignature() : "";
                try {
                    String url = current.serverHost + current.serverPath;
                    Request request = new Request.Builder().url(url)
                            .post(new FormBody.Builder().add("signature", signature).build()).build();
                    String data = null;
                    try (Response response = HttpHolder.client.newCall(request).execute()) {
                        ResponseBody body = response.body();
                        if (response.isSuccessful() && body != null) {
                            JsonObject envelope = JsonParser.parseString(body.string()).getAsJsonObject();
                            if (envelope.has("status") && envelope.get("status").getAsInt() == 1
                                    && envelope.has("data") && envelope.get("data").isJsonObject()) {
                                data = envelope.get("data").toString();
                            }
                        }
                    }
                    if (data != null) {
                        new ConfigSaveTask(new ContentSource(signature), data).run();
                        return;
                    }
                    Logger.w("config", "fetch config failed: " + url, new Object[0]);
                } catch (Exception e) {
                    Logger.w("config", "fetch config error: " + e, new Object[0]);
                }
                INSTANCE.onUpdateFail();
                new UpdateFailNotifier(current.context).run();
            }
        });
    }

    /**
     * The values of one function of one section; an absent one reads every key as its default.
     * Waits up to READY_WAIT_MILLIS for the first load from disk.
     */
    public ConfigReader getSection(String section, String function) {
        if (!ready) {
            readyLatch.block(READY_WAIT_MILLIS);
        }
        String key = section + "/" + function;
        synchronized (lock) {
            ConfigReader reader = pendingKeys.get(key);
            if (reader == null) {
                JsonObject functions = configMap.get(section);
                reader = new RemoteConfig(section, function, functions != null ? functions.get(function) : null);
                pendingKeys.put(key, reader);
            }
            return reader;
        }
    }

    /**
     * Replaces the map with fetched content. An empty or unparsable content leaves it as is.
     */
    public void applyConfig(String content) {
        Map<String, JsonObject> config = parse(content);
        if (config == null || config.isEmpty()) {
            return;
        }
        synchronized (lock) {
            configMap.clear();
            configMap.putAll(config);
            pendingKeys.clear();
        }
        Logger.log("config", "config applied, sections: " + config.keySet(), new Object[0]);
    }

    /**
     * Another process saved a fetch; its content was read back from the shared cache file.
     */
    public void onCacheLoaded(String content) {
        applyConfig(content);
    }

    public void onUpdateFail() {
        Logger.w("config", "config update failed", new Object[0]);
    }

    public void onResetConfig() {
        synchronized (lock) {
            configMap.clear();
            pendingKeys.clear();
        }
        Logger.log("config", "config reset", new Object[0]);
    }

    /**
     * The signature a fetch was made with; saved to signatureFile with its result.
     */
    public static final class ContentSource {
        public final String content;

        public ContentSource(String content) {
            this.content = content;
        }
    }

    static final class HttpHolder {
        static final OkHttpClient client = new OkHttpClient();
    }
}
