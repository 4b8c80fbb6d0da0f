/*
 * Applies fetched config text to the ConfigStore singleton, then writes it and derived state to
 * cache files, posting an UpdateSuccNotifier to the main thread in between. Each file write is
 * skipped when its target File is null, and the notifier is skipped when ConfigSync.setting or its
 * context is null.
 */
package app.config;

import android.content.Context;

import app.config.setting.ConfigSetting;
import app.config.sync.ConfigSync;
import app.config.sync.UpdateSuccNotifier;
import base.core.util.thread.MainHandler;

import java.io.File;

public final class ConfigSaveTask implements Runnable {
    public final ConfigStore.ContentSource callback;
    public final String content;

    public ConfigSaveTask(ConfigStore.ContentSource callback, String content) {
        this.callback = callback;
        this.content = content;
    }

    @Override
    public final void run() {
        ConfigStore.instance.applyConfig(content);
        // store the fetched content and notify on the main thread
        File configFile = ConfigSync.cacheFile;
        if (configFile != null) {
            FileUtils.write(content, configFile);
        }

        Context context;
        ConfigSetting setting = ConfigSync.setting;
        if (setting != null) {
            context = setting.context;
            if (context != null) {
                UpdateSuccNotifier notifier = new UpdateSuccNotifier(context);
                // The notifier is queued rather than run here, so its timing relative to the cache
                // writes below is not fixed.
                MainHandler.handler.post(notifier);
            }
        }

        // persist the remote config cache
        File file = ConfigStore.localCacheFile;
        if (file != null) {
            FileUtils.write(ConfigStore.gson.toJson(ConfigStore.configMap), file);
        }
        // persist the callback's content
        ConfigStore.secondaryContent = callback.content;
        // secondaryContent was assigned just above whatever this check finds, so the in-memory
        // value changes even when no signature file is set.
        File file1 = ConfigStore.signatureFile;
        if (file1 != null) {
            FileUtils.write(ConfigStore.secondaryContent, file1);
        }
    }
}
