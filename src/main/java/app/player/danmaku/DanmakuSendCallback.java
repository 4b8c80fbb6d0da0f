/*
 * Receives the server reply for one sent danmaku. On success it logs the reply and records a
 * "danmaku_send" analytics event of type "result" that carries the message text. On failure it
 * only logs the timer's movieId, and neither path changes the timer.
 */
package app.player.danmaku;

import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import player.logging.Logger;
import sdk.base.framework.net.http.RequestCallback2;

/**
 * Reports how sending one danmaku ended.
 */
public class DanmakuSendCallback implements RequestCallback2.ResponseCallback<String> {
    public final DanmakuTimer timer;
    public final String msg;

    public DanmakuSendCallback(DanmakuTimer timer, String msg) {
        this.timer = timer;
        this.msg = msg;
    }

    @Override
    public void onResponseSuccess(String result, Object request, boolean isFromCache) {
        Logger.i(DanmakuTimer.logTag, "sendDanmakuData res = " + result);
        AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("danmaku_send");
        event.put("type", "result");
        event.put("content", msg);
        // This only queues the event; ReportService uploads it later in a batch.
        event.send();
    }

    @Override
    public void onResponseFailure(Exception e, Object request) {
        Logger.i(DanmakuTimer.logTag, "sendDanmakuData onResponseFailure movieId = " + timer.movieId);
    }
}
