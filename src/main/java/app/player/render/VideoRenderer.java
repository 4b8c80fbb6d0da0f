/*
 * Contract for a video renderer view. It covers showing and hiding, measure and layout, pausing
 * and resuming rendering, the lifecycle from prepare through reset to destroy, applying
 * RenderOptions, and callbacks for each player state plus buffer-progress updates.
 */
package app.player.render;

import android.view.View;

import app.subtitle.RenderOptions;

public interface VideoRenderer {

    /**显示*/
    void show();

    /**隐藏*/
    void hide();

    /**测量*/
    void measure();

    /**布局*/
    void layout();

    /**清除*/
    void clear();

    void pauseRender();

    /**恢复渲染*/
    void resumeRender();

    /**准备*/
    void prepare();

    /**重置*/
    void reset();

    /**销毁*/
    void destroy();

    /**获取视图*/
    View getView();

    /**附着*/
    void attach();

    /**应用设置*/
    void applyOptions(RenderOptions opt);

    /**失效*/
    void invalidate();

    /**设置状态*/
    void setState(int state);


    void flush();

    void onPreparingState();

    void onPreparedState();

    void onPlayState();

    void onPauseState();

    void onCompleteState();

    void onErrorState();

    void updateBufferProgress(int percent);
}
