package app.config;

import android.content.Context;

import app.config.setting.ConfigSetting;
import app.config.sync.ConfigSync;
import app.config.sync.UpdateSuccNotifier;
import base.core.util.thread.MainHandler;

import java.io.File;

/**
 * Applies fetched config content, then writes it and the derived caches to their files. Any file
 * that is null is skipped.
 */
public final class ConfigSaveTask implements Runnable {
    public final UserInfoSource.ContentSource callback;
    public final String content;

    public ConfigSaveTask(UserInfoSource.ContentSource callback, String content) {
        this.callback = callback;
        this.content = content;
    }

    @Override
    public final void run() {
        UserInfoSource.instance.applyConfig(content);
        // store the fetched content and notify on the main thread
        File configFile = ConfigSync.configFile;
        if (configFile != null) {
            FileUtils.write(content, configFile);
        }

        Context context;
        ConfigSetting setting = ConfigSync.setting;
        // Without a setting or context the save still completes, but no success notice is posted.
        if (setting != null) {
            context = setting.context;
            if (context != null) {
                UpdateSuccNotifier notifier = new UpdateSuccNotifier(context);
                MainHandler.handler.post(notifier);
            }
        }

        // persist the remote config cache
        File file = UserInfoSource.remoteConfigFile;
        if (file != null) {
            FileUtils.write(UserInfoSource.gson.toJson(UserInfoSource.remoteConfigCache), file);
        }
        // persist the callback's content
        UserInfoSource.configContent = callback.content;
        File file1 = UserInfoSource.contentFile;
        if (file1 != null) {
            FileUtils.write(UserInfoSource.configContent, file1);
        }
    }
}
