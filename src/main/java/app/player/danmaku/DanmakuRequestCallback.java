/*
 * Handles the reply to one danmaku fetch started by DanmakuTimer. On success it parses the JSON
 * with Gson, stores the result on the timer and loads it into the DanmakuManager. On success or
 * failure it clears isRequesting and goes through scheduleNext, so even a failed or unreadable
 * reply leads to another fetch.
 */
package app.player.danmaku;

import com.google.gson.Gson;

import player.logging.Logger;
import sdk.base.framework.net.http.RequestCallback2;

/**
 * Takes the reply of one windowed danmaku fetch: hands the items to the manager and schedules the
 * next window while the timer is running.
 */
public class DanmakuRequestCallback implements RequestCallback2.ResponseCallback<String> {
    public final DanmakuTimer timer;

    public DanmakuRequestCallback(DanmakuTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onResponseSuccess(String result, Object request, boolean isFromCache) {
        Logger.i(DanmakuTimer.logTag, "getDanmakuData res = " + result);
        timer.isRequesting = false;
        DanmakuDataSet data = null;
        try {
            // A malformed reply leaves data null, so timer.danmakuData is cleared and nothing is
            // loaded, but the next fetch is still scheduled.
            data = new Gson().fromJson(result, DanmakuDataSet.class);
        } catch (Exception e) {
            Logger.i(DanmakuTimer.logTag, "getDanmakuData parse error = " + e);
        }
        timer.danmakuData = data;
        if (data != null && timer.positionProvider instanceof DanmakuManager) {
            ((DanmakuManager) timer.positionProvider).loadDanmakuData(data);
        }
        scheduleNext(DanmakuTimer.RETRY_REQUEST_DELAYED_TIME);
    }

    @Override
    public void onResponseFailure(Exception e, Object request) {
        Logger.i(DanmakuTimer.logTag, "getDanmakuData onResponseFailure");
        timer.isRequesting = false;
        scheduleNext(DanmakuTimer.RETRY_REQUEST_DELAYED_TIME);
    }

    private void scheduleNext(long delay) {
        // requestCount counts finished fetches, whether they succeeded or not.
        timer.requestCount++;
        if (timer.positionProvider instanceof DanmakuManager) {
            // The playback position when the next window is scheduled.
            timer.startKeepTimePos = ((DanmakuManager) timer.positionProvider).getCurrPos();
        }
        // Both paths pass RETRY_REQUEST_DELAYED_TIME, which is written into this shared static
        // field.
        DanmakuTimer.NEXT_REQUEST_DELAYED_TIME = delay;
        // Only a running timer fetches again; a paused one resumes from resume().
        if (timer.state == 1) {
            // Removing the runnable first keeps at most one pending fetch on the handler, even if
            // replies arrive twice.
            DanmakuTimer.mainHandler.removeCallbacks(timer.requestRunnable);
            DanmakuTimer.mainHandler.postDelayed(timer.requestRunnable, delay);
        }
    }
}
