/*
 * Drives the comment overlay (danmaku) of a video player and the text box used to post a comment.
 * startDanmaku, stopDanmaku, pauseDanmaku, resumeDanmaku and showDanmaku steer the view's
 * DanmakuEngine and flags on its renderer. startDanmaku also registers this object as a
 * global-layout listener on rootView, so changes in the visible window height show when the soft
 * keyboard opens or closes. handleClick either opens the input panel and pauses playback, or turns
 * the typed text into a local comment item. When the keyboard closes, onGlobalLayout resumes
 * playback if it was in the saved state and restores full screen. The editor action listener
 * routes the keyboard's send or Enter key into the DanmakuManager held in listener.
 */
package app.player.danmaku;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import common.text.StringUtils;
import player.logging.Logger;

import com.galbeto.ralmenix.R;
import com.ixnobex.library.player.danmaku.view.ZGDanmakuView;

import app.pay.sdk.util.KeyboardUtils;
import app.player.config.PlayerManager;
import app.player.request.MovieRequest;
import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import media.player.PlayerView;
import player.state.StateMachine;
import com.media.library.core.danmaku.cache.DanmakuCache;
import media.player.danmaku.control.DanmakuEngine;
import media.player.danmaku.control.EngineCallback;
import media.player.danmaku.control.StartTask;
import media.player.danmaku.model.TextMeasurer;
import media.player.danmaku.render.DanmakuRenderImpl;
import app.player.danmaku.DanmakuTimer;

/**
 * 弹幕功能的  活动输入法的监听  UI交互  控制
 */
public class DanmakuController implements ViewTreeObserver.OnGlobalLayoutListener {
    public final String logTag = DanmakuController.class.getSimpleName();
    /**
     * Shared by every instance. The no-argument Handler constructor binds it to the Looper of the
     * thread that first loads this class, and the delayed panel and full-screen runnables run on
     * that thread.
     */
    public static Handler handler = new Handler();
    public Context context;
    public View inputPanel;
    /**
     * 呈现有弹幕内容的View
     */
    public ZGDanmakuView danmakuView;
    public PlayerView player;
    /**
     * Both the editor listener and onGlobalLayout cast this to DanmakuManager, so any other
     * implementation set here makes those casts throw ClassCastException.
     */
    public PlaybackListener listener;
    /**
     * 当前弹幕开关的切换按钮
     */
    public ImageView toggleButton;
    /**
     * Serves as the view whose tree observer reports layout passes and whose visible display frame
     * is measured; it is never assigned in this class.
     */
    public View rootView;
    public EditText inputEdit;
    public TextWatcher textWatcher;//弹幕文本变化的监听器
    public TextView.OnEditorActionListener editorActionListener;//弹幕编辑文本框动作的监听器
    /**
     * Zero means no baseline yet, so the first layout pass after construction only records a
     * height and detects nothing.
     */
    public int lastVisibleHeight;//上次可见区域的高度
    public boolean imeShown;//输入法是否显示
    /**
     * Captured from the player when the input panel opens. Compared with 3 when the keyboard
     * closes, then reset to 0 so a later close does not resume again.
     */
    public int savedPlayerState;//已保存的 Player播放状态
    public EngineCallback engineCallback = new EngineCallback() {
    };
    /**
     * When it is true and started is false, onGlobalLayout ignores layout passes. Opening the
     * input panel clears it.
     */
    public boolean keepHidden = false;
    /**
     * When true, the delayed runnable in onGlobalLayout leaves the system UI flags untouched.
     */
    public boolean immersiveDisabled = false;
    /**
     * Reset each time the input panel opens and set by the first edit after that, so the add-text
     * event is reported at most once per opening.
     */
    public boolean textEdited = false;
    //弹幕总开关
    public boolean started = false;
    // Set once the view and input panel are wired up, and once the danmaku is stopped for good.
    public boolean initialized = false;
    public boolean stopped = false;
    /**
     * Reused on every layout pass so getWindowVisibleDisplayFrame fills it in place instead of
     * allocating a new Rect.
     */
    public final Rect visibleFrame = new Rect();

    /**
     * Builds the two editor listeners. Both read the outer fields, such as listener and
     * textEdited, when an event fires, not when they are built.
     */
    public DanmakuController() {
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports only on the first change since the panel opened. The flag is set after
                // the check, so later edits skip the report.
                if (!textEdited) {
                    Logger.info(logTag, "textWatcher afterTextChanged add log");
                    AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("danmaku_add_text");
                    event.put("type", "add_text");
                    event.report();
                }
                textEdited = true;
            }
        };
        editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts either the IME send action or any key event carrying Enter. Both lead to
                // the true return below, which consumes the action even when nothing else happens.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (listener != null) {
                        DanmakuManager manager = (DanmakuManager) listener;
                        if (manager.context != null) {
                            // 以发送按钮的身份处理点击
                            View sendView = ((Activity) manager.context).findViewById(R.id.damaku_send);
                            if (sendView != null) {
                                int viewId = sendView.getId();
                                if (viewId == R.id.danmaku_btn) {
                                    if (!manager.isStarted) {
                                        if (manager.danmakuPresenter != null)
                                            manager.danmakuPresenter.startDanmaku();
                                    } else {
                                        if (manager.danmakuPresenter != null)
                                            manager.danmakuPresenter.stopDanmaku();
                                    }
                                    // XOR with true flips isStarted after the old value has chosen
                                    // between start and stop.
                                    manager.isStarted ^= true;
                                    // The compound XOR flips the static IS_OPEN and tests the new
                                    // value: if it is now true the model starts, otherwise the
                                    // timer stops.
                                    if (DanmakuManager.IS_OPEN ^= true) {
                                        manager.startModel();
                                    } else if (manager.danmTimer != null) {
                                        manager.danmTimer.stop();
                                    }
                                    AnalyticsEvent openEvent = (AnalyticsEvent) EventFactory.create("danmaku_open");
                                    openEvent.put("type", String.valueOf(manager.isStarted));
                                    openEvent.report();
                                } else if (viewId == R.id.danmaku_tips_close) {
                                    if (manager.isStarted) {
                                        if (manager.danmakuPresenter != null)
                                            manager.danmakuPresenter.stopDanmaku();
                                        manager.isStarted ^= true;
                                        // Flips IS_OPEN, and stops the timer only when the new
                                        // value is false.
                                        if (!(DanmakuManager.IS_OPEN ^= true) && manager.danmTimer != null) {
                                            manager.danmTimer.stop();
                                        }
                                        AnalyticsEvent openEvent = (AnalyticsEvent) EventFactory.create("danmaku_open");
                                        openEvent.put("type", String.valueOf(manager.isStarted));
                                        openEvent.report();
                                    }
                                } else if (viewId == R.id.danmaku_input) {
                                    if (manager.player != null) {
                                        // The timer is paused only when the player reports state
                                        // 3, the same value onGlobalLayout checks before resuming,
                                        // and only when the manager is not waiting for the
                                        // network.
                                        if (manager.player.getCurrState() == 3) {
                                            if (manager.danmTimer != null && !manager.isWaittingForNet)
                                                manager.danmTimer.pause();
                                        }
                                        if (manager.danmakuPresenter != null)
                                            manager.danmakuPresenter.handleClick(sendView);
                                        AnalyticsEvent inputEvent = (AnalyticsEvent) EventFactory.create("danmaku_input");
                                        inputEvent.put("type", "input");
                                        inputEvent.report();
                                    }
                                } else if (viewId == R.id.damaku_send) {
                                    EditText danmakuEdit = (EditText) ((Activity) manager.context).findViewById(R.id.damaku_et);
                                    if (manager.danmTimer != null && manager.player != null) {
                                        String text = StringUtils.textOf(danmakuEdit);
                                        if (!TextUtils.isEmpty(text)) {
                                            // Caps the message at 50 UTF-16 chars. For example, a
                                            // 63-char entry sends only its first 50.
                                            if (text.length() > 50) {
                                                text = text.substring(0, 50);
                                            }
                                            DanmakuTimer loader = manager.danmTimer;
                                            long position = manager.player.getCurrentPosition();
                                            Logger.info(DanmakuTimer.logTag, "sendDanmakuData msg = " + text + " currPos = " + position);
                                            // Sends the position in milliseconds as a string, with
                                            // "0" as the next argument. The callback receives the
                                            // timer and the possibly truncated text.
                                            MovieRequest.createMessageRequest(text, loader.movieId, String.valueOf(position), String.valueOf(0), loader.channelId,
                                                    new DanmakuSendCallback(loader, text)).sendRequest();
                                            AnalyticsEvent sendEvent = (AnalyticsEvent) EventFactory.create("danmaku_send");
                                            sendEvent.put("type", "start");
                                            sendEvent.put("content", text);
                                            sendEvent.report();
                                        }
                                    }
                                    // Runs even when the text was empty or the timer or player was
                                    // null, so the presenter's click handling always follows.
                                    if (manager.danmakuPresenter != null)
                                        manager.danmakuPresenter.handleClick(sendView);
                                }
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Clears the renderer's hidden flag and asks for a frame only when the worker's wakeUp returns
     * true. toggleButton is used without a null check, so it must be set first.
     */
    public void showDanmaku() {
        Logger.info(logTag, "onOpen");
        //显示弹幕内容
        if (danmakuView != null) {
            Log.i("ZGDanmaku", "ZGDanmakuView show");
            DanmakuEngine danmakuEngine = (DanmakuEngine) danmakuView.controller;
            ((DanmakuRenderImpl) danmakuEngine.renderer).hidden = false;
            if (danmakuEngine.worker.wakeUp()) {
                danmakuView.requestRender();
            }
        }
        toggleButton.setImageResource(R.drawable.player_danmaku_btn_open);
    }

    public void pauseDanmaku() {
        //暂停弹幕内容的呈现
        Logger.info(logTag, "onPause");
        // Pauses only an engine that has started. Switching to render mode 0 stops continuous
        // drawing, and the renderer's paused flag is set next to the worker pause.
        if (danmakuView != null && ((DanmakuEngine) danmakuView.controller).isStarted()) {
            Log.i("ZGDanmaku", "ZGDanmakuView pause");
            // 0: 仅在请求时渲染
            danmakuView.setRenderMode(0);
            DanmakuEngine danmakuEngine = (DanmakuEngine) danmakuView.controller;
            if (danmakuEngine.isStarted()) {
                Log.i("ZGDanmaku", "ZGDanmakuController pause now.");
                danmakuEngine.worker.pause();
                ((DanmakuRenderImpl) danmakuEngine.renderer).paused = true;
            }
        }
    }

    public void resumeDanmaku() {
        Logger.info(logTag, "onResume");
        //恢复弹幕内容的呈现
        if (danmakuView != null && ((DanmakuEngine) danmakuView.controller).isStarted()) {
            Log.i("ZGDanmaku", "ZGDanmakuView resume");
            ((DanmakuEngine) danmakuView.controller).resume();
            // 1: 连续渲染
            danmakuView.setRenderMode(1);
        }
    }

    public void startDanmaku() {
        Logger.info(logTag, "onStart");
        //呈现弹幕内容
        if (danmakuView != null) {
            Log.i("ZGDanmaku", "ZGDanmakuView start");
            // Clears old items before switching to continuous rendering and requesting the first
            // frame.
            danmakuView.clear();
            danmakuView.setRenderMode(1);
            danmakuView.requestRender();
            DanmakuEngine danmakuEngine = (DanmakuEngine) danmakuView.controller;
            // If the renderer is ready, the engine's worker runs on a new Thread, and each such
            // call starts another thread around the same worker. Otherwise a StartTask is left on
            // the renderer to start the engine later.
            if (((DanmakuRenderImpl) danmakuEngine.renderer).initialized) {
                Log.i("ZGDanmaku", "ZGDanmakuController start now.");
                new Thread(danmakuEngine.worker).start();
            } else {
                // 渲染初始化完成后再启动
                Log.i("ZGDanmaku", "ZGDanmakuController start after render inited!");
                ((DanmakuRenderImpl) danmakuEngine.renderer).startTask = new StartTask(danmakuEngine);
            }
        }
        toggleButton.setImageResource(R.drawable.player_danmaku_btn_open);
        // Registration is guarded: a dead observer is skipped, and a null rootView throws
        // NullPointerException, which is caught. started is set to true in either case.
        try {
            if (rootView.getViewTreeObserver().isAlive())
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        started = true;
    }

    public void stopDanmaku() {
        Logger.info(logTag, "onStop");
        // Cleared first, so that from here on a true keepHidden makes onGlobalLayout ignore layout
        // passes.
        started = false;
        //隐藏弹幕内容
        if (danmakuView != null)
            danmakuView.clear();
        toggleButton.setImageResource(R.drawable.player_danmaku_btn_close);
        // Removing the listener stops keyboard detection until the next startDanmaku; a null
        // rootView skips this step.
        if (rootView != null)
            try {
                if (rootView.getViewTreeObserver().isAlive())
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        // Returns early only when both conditions hold. A stopped controller with keepHidden false
        // still tracks keyboard changes.
        if (keepHidden && !started)
            return;

        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        final int visibleHeight = visibleFrame.height();
        if (lastVisibleHeight == 0) {
            lastVisibleHeight = visibleHeight;
            return;
        }
        // Uses a 100-pixel margin. For example, a drop from 1080 to 600 counts as the keyboard
        // showing, because 1080 > 700. A change from 1080 to 1050 matches neither branch and only
        // updates the baseline.
        if (lastVisibleHeight > visibleHeight + 100) {
            imeShown = true;
            AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("danmaku_soft_show");
            event.put("type", "soft_show");
            event.report();
            Logger.info(logTag, new StringBuilder("onGlobalLayout show imeShow = ").append(imeShown).toString());
            //软键盘被打开时触发
            final int keyboardHeight = rootView.getHeight() - visibleFrame.bottom;

        } else if (lastVisibleHeight + 100 < visibleHeight) {
            imeShown = false;
            Logger.info(logTag, new StringBuilder("onGlobalLayout hide imeShow = ").append(imeShown).toString());
            // Hides the soft input explicitly and sets imeShown to false, so later reads of the
            // flag match the keyboard now being closed.
            KeyboardUtils.hideSoftInput(context, inputEdit);
            // Resumes the timer, the overlay and playback only if the player was in state 3 when
            // the input panel opened.
            if (savedPlayerState == 3) {
                if (listener != null) {
                    DanmakuManager manager = (DanmakuManager) listener;
                    if (manager.danmTimer != null && !manager.isWaittingForNet)
                        manager.danmTimer.resume();
                }
                resumeDanmaku();
                if (listener != null) {
                    DanmakuTarget tipsTarget = ((DanmakuManager) listener).tipsTarget;
                    if (tipsTarget != null) {
                        PlayerManager playerManager = (PlayerManager) tipsTarget;
                        Logger.debug("QT_MediaPlayerManager", "onDanmakuContinue");
                        playerManager.resumePlayback();
                    }
                }
            }
            savedPlayerState = 0;
            // Waits 200 ms before hiding the input panel and restoring full screen, so the layout
            // can settle after the keyboard goes away.
            handler.postDelayed(new Runnable() {
                public void run() {
                    Logger.info(logTag, new StringBuilder("onGlobalLayout hide postDelayed imeShow = ").append(imeShown)
                            .toString());
                    inputPanel.setVisibility(View.GONE);
                    setFullScreen(true);
                    if (immersiveDisabled == false) {
                        Activity activity = (Activity) context;
                        int uiOptions = activity.getWindow().getDecorView()
                                .getSystemUiVisibility();// 获取屏幕底部按钮显示情况
                        Logger.info("toggleHideyBar", "uiOptions = " + uiOptions);

                        // Tests whether the sticky immersive flag is already set. The result only
                        // chooses a log message, because the flags below are ORed in either way.
                        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
                        if (isImmersiveModeEnabled) {
                            Logger.info("toggleHideyBar",
                                    "Turning immersive mode mode off. ");
                        } else {
                            Logger.info("toggleHideyBar", "Turning immersive mode mode on.");
                        }

                        // OR sets each of these three flags, so repeated runs keep the window in
                        // immersive full screen.
                        uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(uiOptions);
                    }
                }
            }, 200L);
        }
        // Updated after every pass, including passes inside the 100-pixel margin, so each
        // comparison is against the previous layout.
        lastVisibleHeight = visibleHeight;
    }

    public void handleClick(View v) {
        Logger.info(logTag, "onClick");
        int viewId = v.getId();
        // Opening input: records the player state, pauses the overlay and playback, and shows the
        // panel and keyboard 200 ms later.
        if (viewId == R.id.danmaku_input) {
            imeShown = true;
            keepHidden = false;
            setFullScreen(false);

            // Saved before pausing so that the keyboard-close path can decide whether to resume.
            savedPlayerState = player.getCurrState();
            pauseDanmaku();
            if (player != null) {
                Logger.debug("QT_MediaPlayerCore", "pause");
                StateMachine core = player.stateMachine;
                if (core != null) {
                    // Dispatches this code to the player's state machine; the log line above names
                    // it as the pause request.
                    core.dispatch(12291);
                }
            }
            // The delay lets setFullScreen(false) take effect before the panel appears. textEdited
            // is reset here so the first keystroke after opening is reported.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.info(logTag, "onClick player_danmaku_input");
                    inputPanel.setVisibility(View.VISIBLE);
                    inputEdit.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(inputEdit, 0);
                    }

                    textEdited = false;
                }
            }, 200);
        } else if (viewId == R.id.damaku_send) {
            imeShown = false;
            KeyboardUtils.hideSoftInput(context, inputEdit);
            String danmakuText = StringUtils.textOf(inputEdit);
            if (!TextUtils.isEmpty(danmakuText)) {
                // Uses the same 50-char cap as the editor-action path.
                if (danmakuText.length() > 50) {
                    danmakuText = danmakuText.substring(0, 50);
                }
                // Un-hides the overlay so the user's own comment is visible even if it had been
                // hidden.
                showDanmaku();
                //发送弹幕
                DanmakuEngine danmakuEngine = (DanmakuEngine) danmakuView.controller;

                long playingTime = player.getCurrentPosition();
                // Puts the cache's current time at the playback position, the same value used as
                // the item's start time.
                DanmakuCache.getInstance().setCurrentTime(playingTime);

                // The item is keyed by wall-clock time and shown from the playback position on.
                long time = System.currentTimeMillis();
                // The wall-clock time passed here identifies the item, while startTime and endTime
                // place it on the playback timeline.
                TextMeasurer textMeasurer = new TextMeasurer(time, danmakuText);
                textMeasurer.startTime = playingTime;
                // Shows the item for 5000 ms of playback. For example, a position of 12000 gives a
                // window from 12000 to 17000.
                textMeasurer.endTime = playingTime + 5000L;
                textMeasurer.setTextSize(18.f);
                // Creates the paint lazily so the colour can be set on it.
                if (textMeasurer.paint == null) textMeasurer.initPaint();
                textMeasurer.paint.setColor(0xFF3CDDF0);  //设置文本颜色
                // The background drawable, padding, fromSelf and withBackground set this item
                // apart from comments loaded from the server.
                textMeasurer.backgroundRes = R.drawable.player_danmaku_oneself_bg;
                textMeasurer.paddingLeft = 4;
                textMeasurer.paddingTop = 4;
                textMeasurer.paddingRight = 4;
                textMeasurer.paddingBottom = 4;
                textMeasurer.fromSelf = true;
                textMeasurer.withBackground = true;
                // Added only to a started engine; otherwise the item is dropped, although the box
                // is still cleared below.
                if (danmakuEngine.isStarted()) {
                    danmakuEngine.danmakus.add(textMeasurer);
                }
            }
            // Clears the box in every send path, including when the text was empty.
            inputEdit.setText("");
        }
    }

    /**
     * Setting FLAG_FULLSCREEN as both the value and the mask turns just that bit on. Clearing it
     * while typing lets the status bar show alongside the keyboard.
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            ((Activity) context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            ((Activity) context).getWindow()
                    .clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

}
