/*
 * Ties one view to a renderer, a worker and the shared play clock. A thread running the worker
 * loops until stop, drawing a frame from the item list at the clock's current time whenever it is
 * not paused and either the view's render mode is 1 or a redraw was requested. Pausing freezes
 * both the clock and the loop; resume and wakeUp request a redraw, so one frame is drawn even
 * outside continuous mode.
 */
package media.player.danmaku.control;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.ixnobex.library.player.danmaku.view.ZGDanmakuView;
import com.media.library.core.danmaku.cache.DanmakuCache;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import media.player.danmaku.model.TextMeasurer;
import media.player.danmaku.render.DanmakuRenderImpl;

/**
 * Drives a ZGDanmakuView: holds its items and clock and runs the worker that draws frames.
 */
public class DanmakuEngine {
    public final ZGDanmakuView view;
    public final DanmakuRenderImpl renderer;
    public final DanmakuWorker worker = new DanmakuWorker();
    /**
     * A copy-on-write list, so the worker can iterate it while other threads add or remove items
     * without a ConcurrentModificationException.
     */
    public final List<TextMeasurer> danmakus = new CopyOnWriteArrayList<>();
    /**
     * The process-wide clock instance, so every engine reads and pauses the same time.
     */
    public final DanmakuCache timer = DanmakuCache.getInstance();
    public EngineCallback countListener;
    public volatile boolean started;

    public DanmakuEngine(ZGDanmakuView view) {
        this.view = view;
        this.renderer = new DanmakuRenderImpl(view.getResources());
    }

    public boolean isStarted() {
        return started;
    }

    public void resume() {
        renderer.paused = false;
        timer.resume();
        worker.wakeUp();
    }

    /**
     * Draws frames on the view's surface: continuously in render mode 1, otherwise only when a
     * render was requested.
     */
    public final class DanmakuWorker implements Runnable {
        public volatile boolean paused;
        public volatile boolean dirty = true;

        @Override
        public void run() {
            // started becomes true only once the thread actually runs, so isStarted reads false
            // between creating the task and the thread's start.
            started = true;
            paused = false;
            while (started) {
                if (!paused && (view.renderMode == 1 || dirty)) {
                    dirty = false;
                    drawFrame();
                }
                try {
                    // Checks about every 16 ms, roughly 60 times a second; an interrupt ends the
                    // thread.
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private void drawFrame() {
            SurfaceHolder holder = view.getHolder();
            if (!renderer.initialized) {
                return;
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            int count;
            try {
                count = renderer.draw(canvas, danmakus, timer.getCurrentTime());
            } finally {
                // Posting in finally releases the surface lock even when drawing throws.
                holder.unlockCanvasAndPost(canvas);
            }
            if (countListener != null) {
                countListener.onDanmakuCount(count);
            }
        }

        public void pause() {
            paused = true;
            timer.pause();
        }

        /** Lets a paused worker draw again; returns whether a render can be requested. */
        public boolean wakeUp() {
            paused = false;
            dirty = true;
            return started && renderer.initialized;
        }

        public void stop() {
            started = false;
        }
    }
}
