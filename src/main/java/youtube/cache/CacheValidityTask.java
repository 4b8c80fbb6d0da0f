/*
 * Background check, started by CacheManager's constructor, that clears the ytb_cache directory
 * when it is too old, when a stored counter has reached 5, or when its size exceeds a limit. The
 * conditions are tested in that order, and at most one clear runs per call. cacheChecked is false
 * during the check and true after it.
 */
package youtube.cache;

import android.content.Context;
import android.text.TextUtils;

import app.executor.BaseTask;
import app.log.Logger;
import base.util.StorageUtils;

import java.io.File;

public class CacheValidityTask extends BaseTask {
    public final CacheManager manager;

    public CacheValidityTask(CacheManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.debug("c", "check cache validity start....");

        manager.cacheChecked = false;

        // When no time is stored and the read yields the default 0, the difference is the whole
        // epoch time, far beyond 3 days, so the first run clears the cache.
        long lastCheck = !TextUtils.isEmpty("3F03CE30A8A90D700D80647BDA075149")
                ? StorageUtils.preferences.getLong("3F03CE30A8A90D700D80647BDA075149", 0L) : 0L;

        File cacheDir = manager.context.getDir("ytb_cache", Context.MODE_PRIVATE);

        long now = System.currentTimeMillis();

        // the cache is cleared when it is older than three days, after five failures in a row or above 8 MB
        if (Math.abs(lastCheck - now)/(1000 * 60 * 60 * 24) > 3) {
            Logger.error("c", "缓存过期！！！");
            CacheManager.clearCache(manager, cacheDir);
        } else if ((!TextUtils.isEmpty("4CDA2777C3D8854A0C30B8B5FF70C373")
                ? StorageUtils.preferences.getInt("4CDA2777C3D8854A0C30B8B5FF70C373", 0) : 0) >= 5) {
            Logger.error("c", "连续播放失败次数超过5次！！！");
            CacheManager.clearCache(manager, cacheDir);
        } else if (StorageUtils.getSize(cacheDir) > 0x800000) {
            Logger.error("c", "缓存size超过大小限制！！！");
            CacheManager.clearCache(manager, cacheDir);
        }

        Logger.debug("c", "check cache validity finish....");

        manager.cacheChecked = true;
    }
}
