package media.player.danmaku.control;

/**
 * Starts the engine's worker once the view's surface is ready.
 */
public class StartTask implements Runnable {
    public final DanmakuEngine engine;

    public StartTask(DanmakuEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        new Thread(engine.worker).start();
    }
}
