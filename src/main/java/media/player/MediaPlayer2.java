/*
 * Player contract. It covers the lifecycle (prepare, start, pause, resume, stop, reset, release),
 * seeking, surface and layout, tracks, speed, looping, buffering and statistics. It also declares
 * six listener types. The abstract BasePlayer2 implements position, duration, statistics and
 * release, and leaves the other methods to its subclasses.
 */
package media.player;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;

import java.util.Map;

public interface MediaPlayer2 {

    /**
     * 播放状态
     */
    enum PlaybackState {
        /**
         * Seven named states.
         */
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, NONE
    }

    /**
     * 准备播放
     */
    void prepare();

    /**
     * 开始播放
     */
    void start();

    /**
     * 释放资源
     */
    void release();

    /**
     * 停止播放
     */
    void stop();

    void reset();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 继续播放
     */
    void resume();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 获取视频尺寸
     */
    int getVideoWidth();

    int getVideoHeight();

    FormatInfo getDebugInfo();

    /**
     * 更新画面尺寸
     */
    void setLayoutParams(ViewGroup.LayoutParams params);

    /**
     * Returns an int rather than a PlaybackState value.
     */
    int getPlaybackState();

    /**
     * 移除Surface
     */
    void detachSurface();

    int getSurfaceType();

    /**
     * 设置静音
     */
    void setMuted(boolean isMute);

    /**
     * 截取当前画面
     */
    Bitmap captureFrame();

    /**
     * 设置播放内容
     */
    void setDataSource(String[] paths);

    /**
     * 设置自定义网络头
     */
    void setHeaders(Map<String, String> headers);

    /**
     * 获取播放统计特征
     */
    FormatInfo getStats();

    /**
     * 获取媒体信息
     */
    TrackGroup2 getMediaInfo();

    /**
     * 选择轨道
     */
    boolean selectTrack(int index);

    /**
     * 获取当前播放位置
     */
    int getCurrentPosition();

    int getDuration();

    int getAudioSession();

    void setSpeed(float rate);

    void setLooping(boolean looping);

    void setBufferSize(int size);

    int getBufferPercent();

    /**
     * 播放器类型
     */
    int getPlayerType();

    /**
     * 重新播放
     */
    void replay();

    /**
     * 跳转
     */
    void seekTo(int position);

    boolean isBuffering();

    boolean isSeekable();

    /**
     * These six listener interfaces declare no methods, so they serve only as types for
     * BasePlayer2's listener fields.
     */
    interface PreparedListener {
    }

    interface BufferingListener {
    }

    interface InfoListener {
    }

    interface SizeListener {
    }

    interface SeekListener {
    }

    interface ErrorListener {
    }
}
