/*
 * A background job that reads ConfigSync's cache file and hands its text to
 * ConfigStore.onCacheLoaded. Nothing happens if no cache file is set or if the read yields null.
 */
package app.config.sync;

import app.config.ConfigStore;
import app.config.FileUtils;

import java.io.File;

public final class CacheLoadTask implements Runnable {
    public static final CacheLoadTask INSTANCE = new CacheLoadTask();

    @Override
    public final void run() {
        String content = null;
        File cacheFile = ConfigSync.cacheFile;
        if (cacheFile != null) {
            content = FileUtils.readFile(ConfigSync.cacheFile);
        }

        if (content != null) {
            ConfigStore.instance.onCacheLoaded(content);
        }

    }
}
