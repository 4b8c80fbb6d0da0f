/*
 * Schedules danmaku fetches on a Handler, asking each time for a window of
 * MAX_REQUEST_DELAYED_TIME milliseconds and tracking how much of the current interval playback has
 * used. pause subtracts played time from NEXT_REQUEST_DELAYED_TIME, and resume reposts
 * requestRunnable with the remainder. Both do nothing while isRequesting is set. reset returns
 * everything to the idle state 0. The interval values and the Handler are static, so all instances
 * share and overwrite them. cacheAllDanmaku is a separate one-shot request for the full set, which
 * DanmakuManager uses when offline.
 */
package app.player.danmaku;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.player.request.MovieRequest;
import sdk.base.framework.net.http.RequestCallback2;
import player.logging.Logger;
import base.util.StorageUtils;

public class DanmakuTimer {
    public static final String logTag = "QT_" + DanmakuTimer.class.getSimpleName();

    public Context context;
    public String movieId;
    public String channelId;

    public boolean isRequesting = false;    // 是否正在通信
    public int requestCount = 0;             // 已通信次数

    public long startRequestPos = 0;       // 记录开始请求时的时间位置
    public long startKeepTimePos = 0;      // 记录开始保持当前状态的时间位置

    public PositionProvider positionProvider;
    public DanmakuDataSet danmakuData = null;             // 弹幕返回对象
    public int state = 0; // 0, stop; 1, start; 2, pause;

    public DanmakuTimer(Context context, String movieId, PositionProvider provider, String channelId) {
        this.context = context;
        this.movieId = movieId;
        this.positionProvider = provider;
        this.channelId = channelId;
        long time = 0;
        if (!TextUtils.isEmpty("danmaku_delay_time")) {
            time = StorageUtils.preferences.getLong("danmaku_delay_time", 0);
        }
        // Only stored values of at least 10000 ms replace the default. A value of 20000 gives a
        // 20000 ms window and a 10000 ms retry interval, while 5000 is ignored.
        if (time >= 10000) {
            MAX_REQUEST_DELAYED_TIME = time;
        }
        RETRY_REQUEST_DELAYED_TIME = MAX_REQUEST_DELAYED_TIME / 2;
    }

    public final void reset() {
        mainHandler.removeCallbacks(requestRunnable);
        startRequestPos = 0;
        startKeepTimePos = 0;
        // 下次请求间隔时间
        NEXT_REQUEST_DELAYED_TIME = RETRY_REQUEST_DELAYED_TIME = MAX_REQUEST_DELAYED_TIME / 2;
        isRequesting = false;
        requestCount = 0;
        state = 0;
    }

    public void stop() {
        Logger.i(logTag, "onStop");
        if (mainHandler != null) {
            mainHandler.removeCallbacks(requestRunnable);
        }
        // reset also cancels the runnable, so stop ends with no fetch pending and state 0.
        reset();
    }

    public void pause() {
        Logger.i(logTag, "onPause isRequesting = " + isRequesting + " NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME);
        if (!isRequesting) {
            // Repeated pause calls return here, so played time is subtracted only once per pause.
            if (state == 2) {
                return;
            }
            state = 2;
            mainHandler.removeCallbacks(requestRunnable);

            long currTime = ((DanmakuManager) positionProvider).getCurrPos();
            // Played time since startKeepTimePos comes off the wait. With 30000 left, a start of
            // 10000 and a position of 25000, 15000 remains.
            NEXT_REQUEST_DELAYED_TIME = NEXT_REQUEST_DELAYED_TIME - (currTime - startKeepTimePos);
            Logger.i(logTag, "onPause currTime = " + currTime + " startKeepTimePos = " + startKeepTimePos + " NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME);
        }
    }

    public void resume() {
        Logger.i(logTag, "onResume isRequesting = " + isRequesting + " NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME);
        if (!isRequesting) {
            if (state == 1) {
                return;
            }
            state = 1;

            // The remainder is clamped. A value above the retry interval, or below zero after long
            // play, falls back to the retry interval, so with the defaults -2000 becomes 30000,
            // not 0.
            if (NEXT_REQUEST_DELAYED_TIME > RETRY_REQUEST_DELAYED_TIME || NEXT_REQUEST_DELAYED_TIME < 0) {
                NEXT_REQUEST_DELAYED_TIME = RETRY_REQUEST_DELAYED_TIME;
            }
            mainHandler.removeCallbacks(requestRunnable);
            // Raising requestCount makes the next fetch use the forward-shifted window.
            requestCount++;
            startKeepTimePos = ((DanmakuManager) positionProvider).getCurrPos();
            mainHandler.postDelayed(requestRunnable, NEXT_REQUEST_DELAYED_TIME);
            Logger.i(logTag, "onResume NEXT_REQUEST_DELAYED_TIME = " + NEXT_REQUEST_DELAYED_TIME + " startKeepTimePos = " + startKeepTimePos);
        }
    }

    /**
     * new Handler() takes the looper of the thread that first initializes this class, and every
     * instance posts to it.
     */
    public static Handler mainHandler = new Handler();

    public static long MAX_REQUEST_DELAYED_TIME = 60000;          // 请求最大间隔时间，最大允许时间
    public static long RETRY_REQUEST_DELAYED_TIME = MAX_REQUEST_DELAYED_TIME / 2;          // 请求间隔时间
    public static long NEXT_REQUEST_DELAYED_TIME = RETRY_REQUEST_DELAYED_TIME;          // 请求间隔时间

    public Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            if (positionProvider != null) {
                long startTime = 0;
                startRequestPos = ((DanmakuManager) positionProvider).getCurrPos();
                Logger.i(logTag, "getDanmakuData startRequestPos = " + startRequestPos + " movieId = " + movieId);
                // pause and resume do nothing while isRequesting is true.
                isRequesting = true;
                long currPos = ((DanmakuManager) positionProvider).getCurrPos();

                // the first request starts at the current position, later ones half a window ahead
                if (requestCount == 0) {
                    startTime = currPos;
                } else {
                    // With the default 60000, a later fetch at position 100000 asks for 130000 to
                    // 190000.
                    long middleTime = MAX_REQUEST_DELAYED_TIME / 2;
                    startTime = currPos + middleTime;
                }
                Logger.i(logTag, "getDanmakuData start_time = " + startTime + " currPos = " + currPos + " requestNum = " + requestCount);
                MovieRequest.createPlaybackRequest(movieId,
                        channelId,
                        String.valueOf(startTime),
                        String.valueOf(startTime + MAX_REQUEST_DELAYED_TIME),
                        String.valueOf(10000),
                        new DanmakuRequestCallback(DanmakuTimer.this)).sendRequest();
            }
        }
    };

    /**
     * 预先将全量弹幕数据写入本地缓存
     */
    public static void cacheAllDanmaku(final String movieId, PositionProvider provider) {
        Logger.i(logTag, "cacheAllDanmakuData movieId = " + movieId);

        final PositionProvider tmpProvider = provider;
        MovieRequest.createCacheRequest(movieId, new RequestCallback2.ResponseCallback() {
            @Override
            public void onResponseSuccess(Object result, Object requestParams, boolean isOfficial) {
                // 弹幕请求通信返回结果
                String str = (String) result;
                Logger.i(logTag, "cacheAllDanmakuData res = " + str);
                // Responses of 100 characters or fewer, or a null provider, are ignored. Otherwise
                // the body goes to MeViewModel on a new thread.
                if (str != null && str.length() > 100 && tmpProvider != null) {
                    Thread th = new Thread(new MeViewModel(tmpProvider, str));
                    th.start();
                }
            }

            @Override
            public void onResponseFailure(Exception e, Object requestParams) {
                // A failure is only logged. Nothing retries, and DanmakuManager's request count is
                // not rolled back.
                Logger.i(logTag, "cacheAllDanmakuData onResponseFailure");
                // 弹幕请求通信失败调用
                e.printStackTrace();
            }

        }).sendRequest();
    }
}
