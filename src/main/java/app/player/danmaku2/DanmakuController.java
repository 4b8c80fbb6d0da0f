/*
 * Sets up danmaku rendering. It reads vertex and fragment shader text from the assets, builds a
 * renderer and a render thread around them and the config source, then gives the thread its text
 * spacing and measured text height. resume only acts while the thread is not released. It then
 * stamps the config source's resume time and clears its paused flag before telling the thread to
 * resume.
 */
package app.player.danmaku2;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.sdk.base.util.res.FileUtil;
import app.sdk.media.player.danmaku.renderer.DanmakuRenderer;
import app.sdk.media.player.danmaku.source.DanmakuConfigSource;
import app.sdk.media.player.danmaku.source.DanmakuSourceImpl;
import app.sdk.media.player.danmaku.text.TextMeasurer;

public class DanmakuController implements DanmakuOptions {

    public DanmakuRenderer textRenderer ;

    public DanmakuConfigSource listener ;

    public String vertexShader ,fragmentShader;

    public DanmakuRenderThread renderThread ;

    public Context context;

    public DanmakuController(Context paramContext, DanmakuConfigSource paramDanmakuConfigSource) {
        listener = paramDanmakuConfigSource;
        context  = paramContext;
        vertexShader = FileUtil.readAsset("vertex.sh",context.getResources());
        fragmentShader = FileUtil.readAsset("frag.sh",context.getResources());
        textRenderer = new DanmakuRenderer();
        // The shader strings must be read first because the thread receives them as constructor
        // arguments.
        renderThread = new DanmakuRenderThread(textRenderer,listener, vertexShader,fragmentShader);

        /*default value*/
        FileUtil.dp2px(context, 50.0F);
        // 配置源须为 DanmakuSourceImpl
        if ((DanmakuSourceImpl) listener == null) {
            // A null source fails here with NullPointerException, since casting null succeeds; a
            // non-null source of another type fails at the cast with ClassCastException.
            throw new NullPointerException();
        }

        int textSapce = FileUtil.dp2px(context, 0.0F);
        renderThread.textSpace = textSapce;

        TextMeasurer measurer = new TextMeasurer(0L,"Measure Text Height!");
        measurer.setTextSize(20.0F);
        // The line height is measured once, from a sample string at text size 20.
        renderThread.textHeight = measurer.getHeight();
    }

    public boolean isRunning(){
        return !renderThread.released;
    }

    // 继续弹幕重绘
    public void resume(){
        if(!isRunning()){
            return;
        }
        Log.i("ZGDanmaku","ZGDanmakuController resume now.");
        // The constructor already rejected sources that are not DanmakuSourceImpl, so this cast
        // holds unless the public field was replaced.
        DanmakuSourceImpl source = (DanmakuSourceImpl)listener;
        source.resumeTime = SystemClock.elapsedRealtime();
        source.paused = false;
        renderThread.resume();
    }
}
