/*
 * Ties the danmaku overlay to playback. It reads the player position and, when a network is
 * present, drives a DanmakuTimer that fetches comment windows. Offline, it falls back to a full
 * cache request. It also posts user messages and turns fetched DanmakuDataSet maps into
 * TextMeasurer items on the view's engine. startModel checks connectivity to choose the timed or
 * the offline path and sets isWaittingForNet, which seek later reads to decide how to reload after
 * a jump. The static IS_OPEN flag switches loading off for every instance, while seek still moves
 * the view's clock.
 */
package app.player.danmaku;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.player.request.MovieRequest;
import media.player.danmaku.model.TextMeasurer;
import com.media.library.core.danmaku.cache.DanmakuCache;
import media.player.danmaku.control.DanmakuEngine;
import player.logging.Logger;
import com.galbeto.ralmenix.R;
import com.ixnobex.library.player.danmaku.view.ZGDanmakuView;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import android.util.TypedValue;
import media.player.PlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description  : 弹幕管理类
 */

public class DanmakuManager implements PositionProvider, PlaybackListener {

    public final String TAG = DanmakuManager.class.getSimpleName();
    public Context context;
    /**
     * This flag is static, so one switch governs every manager. When false, startModel does
     * nothing and seek only moves the view time.
     */
    public static boolean IS_OPEN = true;

    public boolean isStarted = false;

    public boolean isWaittingForNet = false;
    public PlayerView player;
    public DanmakuController danmakuPresenter;

    public DanmakuTimer danmTimer;
    public String movieId;
    public DanmakuTarget tipsTarget;
    /**
     * Counts offline full-cache requests. startModel raises it to 1, which lets the next seek skip
     * a duplicate request.
     */
    public int gtDanmakuCacheCount = 0;

    /**
     * Returns 0 when no player is attached, so timer windows then start from the beginning.
     */
    public long getCurrPos() {
        Logger.i(TAG, "getCurrPos");
        if (player != null) {
            return player.getCurrentPosition();
        }

        return 0;
    }

    public void seek(int mesc, boolean isAfterShow) {
        Logger.i(TAG, "onSeek");

        if (danmakuPresenter != null) {
            Logger.i(danmakuPresenter.logTag, "onSeek");
            ZGDanmakuView danmakuView = danmakuPresenter.danmakuView;
            if (danmakuView != null) {
                // The view engine and the global cache move to the target before the IS_OPEN
                // check, so the overlay follows seeks even when loading is off.
                long pos = mesc;
                DanmakuEngine viewController = danmakuView.controller;
                DanmakuCache.getInstance().setCurrentTime(pos);
                viewController.timer.setCurrentTime(pos);
            }
        }
        if (!IS_OPEN) {
            return;
        }
        if (isWaittingForNet) {
            Logger.i(TAG, "onSeek gtDanmakuCacheCount = " + gtDanmakuCacheCount);
            // After an offline startModel the count is 1, so the first seek relies on that earlier
            // request and bumps the count to 2. Every later seek requests the full cache again.
            if (gtDanmakuCacheCount != 1) {
                DanmakuTimer.cacheAllDanmaku(movieId, this);
            }
            gtDanmakuCacheCount++;
        } else {
            if (danmTimer != null) {
                Logger.i(DanmakuTimer.logTag, "onSeek mesc = " + mesc);
                Handler mainHandler = DanmakuTimer.mainHandler;
                if (mainHandler != null) {
                    // Any pending fetch is cancelled so that the timed request below is the only
                    // one queued.
                    mainHandler.removeCallbacks(danmTimer.requestRunnable);
                }
                // reset sets state to 0, so the earlier state is saved first. A timer that was
                // paused (2) stays at 0 instead of being marked started.
                int tmpState = danmTimer.state;
                danmTimer.reset();
                danmTimer.danmakuData = null;
                // The new window is measured from the seek target, and the fetch fires 200 ms
                // later.
                danmTimer.startKeepTimePos = mesc;
                Logger.i(DanmakuTimer.logTag, "onSeek startKeepTimePos = " + danmTimer.startKeepTimePos);
                DanmakuTimer.mainHandler.postDelayed(danmTimer.requestRunnable, 200);
                if (tmpState != 2) {
                    danmTimer.state = 1;
                }
            }
        }
    }

    public final void startModel() {
        Logger.i(TAG, "onStartModel");
        if (!IS_OPEN) {
            return;
        }
        boolean isInternet = false;

        // A null context, or any exception from the connectivity lookup, leaves isInternet false
        // and selects the offline path.
        if (context != null) {
            try {
                ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
                isInternet = networkInfo != null && networkInfo.isAvailable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isInternet) {
            isWaittingForNet = false;
            if (danmTimer != null) {
                Logger.i(DanmakuTimer.logTag, "onStart");
                danmTimer.reset();
                danmTimer.danmakuData = null;
                // positionProvider is cast to DanmakuManager, so the timer must have been built
                // with a manager as its provider.
                danmTimer.startKeepTimePos = ((DanmakuManager) danmTimer.positionProvider).getCurrPos();
                // The request is posted with no delay, and reset has zeroed requestCount, so this
                // fetch covers the window starting at the current position.
                DanmakuTimer.mainHandler.post(danmTimer.requestRunnable);
                danmTimer.state = 1;
            }
        } else {
            isWaittingForNet = true;
            if (isWaittingForNet) {
                //当前未联网,获取全量弹幕
                DanmakuTimer.cacheAllDanmaku(movieId, this);
                gtDanmakuCacheCount++;
            }
        }
    }

    public final void sendDanmaku(View anchorView) {
        // context must be an Activity whose layout holds the input field, or the cast or the
        // lookup fails.
        EditText editText = (EditText) ((Activity) context).findViewById(R.id.damaku_et);
        if (danmTimer != null && player != null) {
            String msg = editText.getText().toString();
            if (!TextUtils.isEmpty(msg)) {
                // Messages over 50 characters are cut to their first 50 before sending and
                // logging.
                if (msg.length() > 50) {
                    msg = msg.substring(0, 50);
                }
                long currPos = player.getCurrentPosition();
                Logger.i(DanmakuTimer.logTag, "sendDanmakuData msg = " + msg + " currPos = " + currPos);
                MovieRequest.createMessageRequest(msg, danmTimer.movieId, String.valueOf(currPos), String.valueOf(0),
                        danmTimer.channelId, new DanmakuSendCallback(danmTimer, msg)).sendRequest();
                AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("danmaku_send");
                event.put("type", "start");
                event.put("content", msg);
                event.send();
            }
        }
        // The presenter's click handling runs whether or not a message was sent.
        if (danmakuPresenter != null) {
            danmakuPresenter.handleClick(anchorView);
        }
    }

    /**
     * Works only when the presenter, the data, a non-empty map and the view are all present. An
     * entry whose id is not a number throws from Long.valueOf and is skipped, and the rest still
     * load.
     */
    public void loadDanmakuData(DanmakuDataSet data) {
        Logger.i(TAG, "getDanmakuData");

        if (danmakuPresenter != null && data != null) {
            Logger.i(danmakuPresenter.logTag, "setData");
            HashMap<String, DanmakuData> danmakus = data.danmakus;
            if (danmakus != null && !danmakus.isEmpty() && danmakuPresenter.danmakuView != null) {
                ArrayList<TextMeasurer> list = new ArrayList<>();
                // HashMap order is unspecified, so items reach the engine in no fixed order.
                for (Map.Entry<String, DanmakuData> entry : data.danmakus.entrySet()) {
                    DanmakuData value = entry.getValue();
                    int type = value.type;
                    // type 3 is drawn in a highlight color, all others in white
                    int color;
                    if (type != 3) {
                        color = -1;
                    } else {
                        color = -12788240;
                    }
                    try {
                        long id = Long.valueOf(value.danmakuId);
                        // type 5 is an admin danmaku with icon and background
                        if (type == 5) {
                            // Inside this branch type is always 5, so the icon and background
                            // resources are always set.
                            int iconRes = type != 5 ? 0 : R.drawable.player_danmaku_admin_icon;
                            int backgroundRes = type != 5 ? 0 : R.drawable.player_danmaku_admin_bg;
                            String content = value.content;
                            long timePos = value.timePos;
                            TextMeasurer item = new TextMeasurer(id, content);
                            item.iconRes = iconRes;
                            item.iconWidth = 60.0F;
                            item.iconHeight = 60.0F;
                            item.setTextSize(18.0F);
                            if (item.paint == null) {
                                item.initPaint();
                            }
                            item.paint.setColor(color);
                            item.startTime = timePos;
                            // Each item shows for 5000 ms from its position, so an entry at 12000
                            // is visible from 12000 to 17000.
                            item.endTime = timePos + 5000L;
                            item.backgroundRes = backgroundRes;
                            item.iconOffsetX = 0.0F;
                            item.iconOffsetY = 0.0F;
                            item.paddingLeft = 5.0F;
                            item.paddingTop = 4.0F;
                            item.paddingRight = 4.0F;
                            item.paddingBottom = 4.0F;
                            // Admin items stay pinned in place instead of scrolling. Their color
                            // stays white, because only type 3 gets the highlight.
                            item.scrolling = false;
                            item.pinned = true;
                            Context itemContext = item.context;
                            if (itemContext != null) {
                                // The 100 dp minimum width is converted to pixels only when the
                                // item carries a context. Otherwise minWidth keeps its default.
                                item.minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F, itemContext.getResources().getDisplayMetrics());
                            }
                            list.add(item);
                            continue;
                        }
                        String content = value.content;
                        long timePos = value.timePos;
                        TextMeasurer item = new TextMeasurer(id, content);
                        item.startTime = timePos;
                        item.endTime = timePos + 5000L;
                        item.setTextSize(18.0F);
                        if (item.paint == null) {
                            item.initPaint();
                        }
                        item.paint.setColor(color);
                        list.add(item);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ZGDanmakuView danmakuView = danmakuPresenter.danmakuView;
                if (!list.isEmpty()) {
                    DanmakuEngine viewController = danmakuView.controller;
                    Log.i("ZGDanmaku", "addDanmakus size:" + list.size());
                    viewController.danmakus.addAll(list);
                }
                // This runs even when every entry was skipped, so any non-empty map re-syncs the
                // cache clock to the playback position.
                long currPos = danmakuPresenter.player.getCurrentPosition();
                DanmakuCache.getInstance().setCurrentTime(currPos);
            }
        }
    }
}
