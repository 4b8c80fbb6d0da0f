/*
 * Holds the settings for one playback session. Callers fill a PlayerConfigBuilder, whose public
 * fields start at usable defaults, and pass it to the PlayerConfigImpl constructor, which copies
 * each builder field into a matching field of its own. The copy is of values and references, so
 * later reassignments on the builder do not reach the config, but changes made inside a shared
 * urls array, header map, view or callback do. PlayerConfig has no fields of its own, so
 * PlayerConfigImpl is the form that carries the values.
 */
package app.player.config;

import android.view.ViewGroup;

import app.media.crypt.VideoInfo;
import app.player.control.PlayerControl;

import java.util.Map;

public class PlayerConfig {



    /**
     * Mutable holder with public fields and no build method; fields without an initializer, such
     * as playerType, position, urls and callback, stay 0 or null unless the caller sets them.
     */
    public static final class PlayerConfigBuilder {
        public int playerType;
        /**
         * Five flags start true: exoEnable, audioEnabled, headsetHandle, needControllerViewMan and
         * isWebViewPauseTimers; every other boolean here starts false.
         */
        public boolean exoEnable = true;
        public boolean orientationChange = false;
        public boolean playerContainerChange = false;
        public boolean orientationOpen = false;
        public boolean orientationAuto = false;
        public boolean pureAudioMode = false;
        public boolean audioEnabled = true;//是否需要声音
        public PlayerControl callback;
        public String[] urls;
        public String movieId;//视频ID
        public String mediaSource;
        public String ccUrl;// video close caption url
        public String protocol;// 协议
        public Map<String, String> httpHeaders;
        public ViewGroup fullContainer;
        public VideoInfo encryptIndex;
        public int surfaceType=0;
        public int position;
        public int audioVisualizeMode=0;
        public boolean phoneStateInternalHandle=false;//是否内部处理电话监听状态
        public boolean headsetHandle=true;//是否处理耳机监听状态
        public boolean fixedFullscreen=false;//是否固定全屏
        public boolean videoToAudio=false;//视频转换为音频
        public boolean needControllerViewMan=true;//PlayController视图自动管理特性
        public boolean isWebViewPauseTimers=true;//配合网页视频全屏中timers的状态
        public boolean needCoreBuffProg=false;//是否需要底层缓冲进度缓存策略

        /**
         * Instantiates a new PlayerConfigBuilder instance.
         */
        public PlayerConfigBuilder() {

        }
    }

    /**
     * Its fields have no initializers; every value except extraUrls is assigned from the builder
     * in the constructor.
     */
    public static class PlayerConfigImpl extends PlayerConfig{
        public int playerType;
        public boolean exoEnable;
        public boolean orientationChange;
        public boolean playerContainerChange;//when the container change .
        public boolean orientationOpen;
        public boolean orientationAuto;
        public PlayerControl callback;
        public String[] urls;
        public String movieId;//视频Id
        public String mediaSource;
        public String ccUrl;// video close caption url
        public String protocol;// 协议
        public Map<String, String> httpHeaders;
        public ViewGroup fullContainer;
        public VideoInfo encryptIndex;
        /**
         * Has no builder counterpart, so it stays null after construction unless assigned
         * directly.
         */
        public String[] extraUrls;
        public boolean pureAudioMode;
        public boolean audioEnabled;
        public int surfaceType;
        public int position;
        public int audioVisualizeMode;
        public boolean phoneStateInternalHandle;//是否内部处理电话监听状态
        public boolean headsetHandle;//是否处理耳机监听状态
        public boolean fixedFullscreen;//是否固定全屏
        public boolean videoToAudio;//视频转换为音频
        public boolean needControllerViewMan;//PlayController视图自动管理特性
        public boolean isWebViewPauseTimers;//配合网页视频全屏中timers的状态
        public boolean needCoreBuffProg;//是否需要底层缓冲进度缓存策略
        /**
         * Instantiates a new PlayerConfig instance.
         *
         * @param builder PlayerConfigBuilder
         */
        public PlayerConfigImpl(PlayerConfigBuilder builder) {
            // Plain field-by-field assignment with no checks, so a null urls, callback or
            // httpHeaders passes through unchanged.
            playerType = builder.playerType;
            urls = builder.urls;
            callback = builder.callback;
            exoEnable = builder.exoEnable;
            orientationChange = builder.orientationChange;
            playerContainerChange = builder.playerContainerChange;
            orientationAuto = builder.orientationAuto;
            httpHeaders = builder.httpHeaders;
            position = builder.position;
            ccUrl = builder.ccUrl;
            fullContainer = builder.fullContainer;
            movieId = builder.movieId;
            mediaSource = builder.mediaSource;
            pureAudioMode=builder.pureAudioMode;
            audioEnabled=builder.audioEnabled;
            orientationOpen =builder.orientationOpen;
            surfaceType=builder.surfaceType;
            audioVisualizeMode=builder.audioVisualizeMode;
            phoneStateInternalHandle=builder.phoneStateInternalHandle;
            headsetHandle=builder.headsetHandle;
            encryptIndex=builder.encryptIndex;
            fixedFullscreen=builder.fixedFullscreen;
            videoToAudio=builder.videoToAudio;
            protocol=builder.protocol;
            needControllerViewMan=builder.needControllerViewMan;
            isWebViewPauseTimers=builder.isWebViewPauseTimers;
            needCoreBuffProg=builder.needCoreBuffProg;
        }


        @Override
        public String toString() {
            // urls is printed with the array's default toString, which shows its type and identity
            // hash rather than the URLs; encryptIndex is checked for null before its own toString
            // is called.
            return "playerType=" + playerType +
                    ", exoEnable=" + exoEnable +
                    ", orientationChange=" + orientationChange +
                    ", playerContainerChange=" + playerContainerChange +
                    ", orientationAuto=" + orientationAuto +
                    ", position=" + position +
                    ", ccUrl=" + ccUrl +
                    ", movieId=" + movieId +
                    ", fullContainer=" + fullContainer +
                    ", mediaSource=" + mediaSource +
                    ", urls=" + urls +
                    ", callBack=" + callback +
                    ", httpHeaders=" + httpHeaders +
                    ", orientationOpen=" + orientationOpen +
                    ", isPureAudioMode=" + pureAudioMode +
                    ", surfaceType=" + surfaceType +
                    ", audioVisualizeMode=" + audioVisualizeMode +
                    ", phoneStateInternalHandle=" + phoneStateInternalHandle +
                    ", headsetHandle=" + headsetHandle +
                    ", encryptIndex=" + (encryptIndex!=null?encryptIndex.toString():"null") +
                    ",videoToAudio=" + videoToAudio +
                    ", protocol=" + protocol +
                    ", needControllerViewMan=" + needControllerViewMan +
                    ", isWebViewPauseTimers=" + isWebViewPauseTimers +
                    ", needCoreBuffProg=" + needCoreBuffProg +
                    ", fixedFullscreen=" + fixedFullscreen;
        }
    }
}
