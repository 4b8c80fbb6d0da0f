/*
 * Base player that holds cached duration and position, the Context, and six listener slots.
 * getDuration and getCurrentPosition return the cached fields. The stats, media info, prepare and
 * debug calls pass this player to PlayerUtils, whose methods do nothing or return null. release
 * zeroes the cache, deactivates the player behind the buffering listener, and then clears every
 * listener.
 */
package media.player;

import android.content.Context;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;
import app.youtube.player.ApolloListener;
import player.logging.Logger;

public abstract class BasePlayer2 implements MediaPlayer2{

    // 状态缓存
    public int duration = 0;
    public int position = 0;

    // 活动相关
    public Context context;

    // 播放监听器
    public PreparedListener preparedListener;
    public BufferingListener bufferingListener;
    public InfoListener infoListener;
    public SizeListener sizeListener;
    public SeekListener seekListener;
    public ErrorListener errorListener;

    // 保存上下文
    public BasePlayer2(Context context){
        this.context = context;
    }

    @Override
    public FormatInfo getStats() {
        return PlayerUtils.statsOf(this);
    }

    @Override
    public TrackGroup2 getMediaInfo() {
        return PlayerUtils.mediaInfoOf(this);
    }

    @Override
    public void prepare() {
       PlayerUtils.prepareOf(this);
    }

    @Override
    public FormatInfo getDebugInfo() {
        return PlayerUtils.debugInfoOf(this);
    }


    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public void release() {
        this.duration = 0;
        this.position = 0;
        if (bufferingListener != null) {
            // bufferingListener must be an ApolloListener here, or the cast throws
            // ClassCastException. This has to run before bufferingListener is set to null below,
            // since it is the only way to reach that player.
            ApolloListener handle = (ApolloListener) bufferingListener;
            Logger.log("QT_WebMediaPlayer", "onDestroy");
            handle.player.active = false;
        }
        preparedListener = null;
        infoListener = null;
        sizeListener = null;
        errorListener = null;
        seekListener = null;
        bufferingListener = null;
    }
}
