package app.player.danmaku;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import player.logging.Logger;

/**
 * Parses the full danmaku list of a movie (the offline cache) off the main thread and hands it to
 * the manager on the main thread.
 */
public class MeViewModel implements Runnable {
    public final PositionProvider provider;
    public final String json;

    public MeViewModel(PositionProvider provider, String json) {
        this.provider = provider;
        this.json = json;
    }

    @Override
    public void run() {
        final DanmakuDataSet data;
        try {
            data = new Gson().fromJson(json, DanmakuDataSet.class);
        } catch (Exception e) {
            Logger.i(DanmakuTimer.logTag, "cacheAllDanmakuData parse error = " + e);
            return;
        }
        if (data == null || !(provider instanceof DanmakuManager)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((DanmakuManager) provider).loadDanmakuData(data);
            }
        });
    }
}
