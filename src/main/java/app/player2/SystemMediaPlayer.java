/*
 * Implements the app's MediaPlayer2 interface on top of android.media.MediaPlayer and doubles as
 * the TextureView listener that supplies its output Surface. Each setOn...Listener call wraps the
 * caller's listener in a platform MediaPlayer callback, so listeners must be set before the events
 * they care about. The info listener is also kept in a field, because prepareAsync, onPrepared and
 * first-frame handling raise synthetic buffering events through it. An optional
 * BufferedProgressHandler, created only when the constructor flag is set, is fed buffering start
 * and end from prepareAsync, onInfo, onPrepared, seekTo and onError. setDataSource chooses between
 * a decrypting media source for encrypted local files and the plain URI path.
 */
package app.player2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import app.media.crypt.VideoInfo;
import app.media.crypt.source.MediaFileDataSource;
import media.player.Player;
import media.player.PlayerFeature;
import app.player.MediaCorePlayer;
import app.player.MediaPlayer2;
import app.player.PlaybackInfo;
import app.player.PlayerHelper;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;
import app.player.progress2.BufferedProgressHandler;
import player.logging.Logger;
import media.player.util.MediaUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 系统播放器
 */

public class SystemMediaPlayer implements MediaPlayer2,
        TextureView.SurfaceTextureListener {
    private static final String TAG = "QT_SystemMediaPlayer";

    /**
     * Last percentage from the platform buffering callback; updated only once
     * setOnBufferingUpdateListener has run, and reset to 0 by reset().
     */
    public int bufferPercent;
    public Context context;
    public Surface surface;
    public TextureView textureView;
    // Android系统API MediaPlayer
    public MediaPlayer mediaPlayer;
    /**
     * Texture taken from the TextureView in setVideoTextureView; onSurfaceTextureAvailable reuses
     * it to rebuild the Surface, and releaseTexture frees it.
     */
    public SurfaceTexture surfaceTexture;
    // 音频会话监听器
    public OnAudioSessionListener audioSessionListener;
    // 播放器功能管理器
    public PlayerFeature playerListener;
    // MediaPlayer播放器播放和文件信息接口
    public PlaybackInfo playerWrapper;
    // 缓冲监听器
    public BufferedProgressHandler bufferMonitor;
    // 第一个数据就绪检测
    public boolean readyPending = true;
    // 信息监听器
    public OnInfoListener infoListener;

    public SystemMediaPlayer(Context context, boolean buffMonitor) {
        Logger.debug(TAG, "construction");
        this.context = context;
        mediaPlayer = new MediaPlayer();
        // Track queries go through this wrapper, which is built on the same platform player
        // instance.
        playerWrapper = new MediaPlayerTrackInfo(mediaPlayer);
        // 缓冲监听器
        if (buffMonitor) {
            // The monitor's Handler is bound to the looper of the thread that constructs this
            // player.
            bufferMonitor = new BufferedProgressHandler(this, new Handler(Looper.myLooper()));
        }
    }

    // 功能播放器监听器
    @Override
    public void setHostCallback(PlayerFeature listener) {
        playerListener = listener;
    }

    @Override
    public int getBufferedProgress() {
        // 返回缓冲监测的进度
        return null == bufferMonitor ? 0 : bufferMonitor.getProgress();
    }

    @Override
    public void prepareAsync(boolean enabled) {
        if (null != mediaPlayer) {
            // prepareAsync returns at once; onPrepared or the first rendered frame later ends the
            // buffering phase that the next two steps start.
            mediaPlayer.prepareAsync();
        }
        if (null != infoListener) {
            // A synthetic BUFFERING_START with extra 0 is raised here, before the platform has
            // reported anything.
            infoListener.onInfo(this, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        }
        if (null != bufferMonitor) {
            bufferMonitor.bufferingStart();
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (null != mediaPlayer) {
            mediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    @Override
    public int getCurrentPosition() {
        return null == mediaPlayer ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return null == mediaPlayer ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public int getVideoHeight() {
        return null == mediaPlayer ? 0 : mediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return null != mediaPlayer && mediaPlayer.isPlaying();
    }

    /**
     * @返回类型 void
     * @方法描述 监听mTextureView,播放视频
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.info(TAG, "onSurfaceTextureAvailable...");
        try {
            // When a texture was kept by setVideoTextureView, it is put back on the view and a
            // Surface built from it; otherwise a Surface is built from the newly available
            // texture.
            if (null != surfaceTexture) {
                if (null != textureView && null != mediaPlayer && null != surface) {
                    surface.release();
                    textureView.setSurfaceTexture(surfaceTexture);
                    replaceSurface(new Surface(surfaceTexture));
                }
            } else {
                if (null != mediaPlayer && null != surface) {
                    replaceSurface(new Surface(surface));
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "setSurface error=" + e.toString());
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.info(TAG, "onSurfaceTextureDestroyed...");
        // Returning false tells the TextureView not to release the texture itself; it can be put
        // back on the view later and is freed by releaseTexture.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * @返回类型 void
     * @方法描述 暂停播放
     */
    @Override
    public void pause() {
        Logger.debug(TAG, "pause");
        if (null != mediaPlayer) {
            mediaPlayer.pause();
        }
    }

    /**
     * 释放播放器.
     */
    @Override
    public void release() {
        Logger.debug(TAG, "release");
        // 停止缓冲监测
        if (null != bufferMonitor) {
            // Monitor first, then the platform player, then the Surface; surfaceTexture is left
            // for releaseTexture.
            bufferMonitor.release();
        }
        // 释放播放器资源
        if (null != mediaPlayer) {
            mediaPlayer.release();
        }
        // 释放surface
        if (null != surface) {
            try {
                surface.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared even if release throws, so a later replaceSurface won't release it
                // again.
                surface = null;
            }
        }
    }

    @Override
    public void reset() {
        // Restores the state after construction, so the next preparation again starts with
        // readyPending true and no buffer percentage.
        bufferPercent = 0;
        readyPending = true;
        if (null != mediaPlayer) {
            mediaPlayer.reset();
        }
    }

    @Override
    public boolean isSeeking() {
        return true;
    }
    
    @Override
    public void releaseDisplay() {
    }
    
    @Override
    public int getDecoderType() {
        // Same value onPrepared passes to MediaUtils.isSupported.
        return 1001;
    }

    @Override
    public void setVideoTextureView(TextureView textureview) {
        Logger.debug(TAG, "setVideoTextureView");
        // Returns without effect until the view's texture is available; nothing is registered in
        // that case, so this player is not told when the texture later becomes available.
        if (null == mediaPlayer || null == textureview || !textureview.isAvailable()) {
            return;
        }
        surfaceTexture = textureview.getSurfaceTexture();
        replaceSurface(new Surface(surfaceTexture));
        // The listener is registered after the Surface is set, so later texture changes go through
        // onSurfaceTextureAvailable.
        textureview.setSurfaceTextureListener(this);
        textureView = textureview;
    }

    /**
     * Hands the new Surface to the player before releasing the old one, so the player never holds
     * a released Surface; passing the current Surface again releases nothing. Callers check
     * mediaPlayer for null first.
     */
    private void replaceSurface(Surface next) {
        Surface previous = surface;
        surface = next;
        mediaPlayer.setSurface(next);
        if (null != previous && previous != next) {
            previous.release();
        }
    }

    /**
     * @返回类型 void
     * @方法描述 开始播放
     */
    @Override
    public void start() {
        Logger.debug(TAG, "start");
        // 播放器
        if (null != mediaPlayer) {
            mediaPlayer.start();
        }
    }

    /**
     * @返回类型 void
     * @方法描述 设置媒体资源
     */
    @Override
    public void setDataSource(Uri[] urls, Map<String, String> headers) throws IOException {
        // Only the first URI is used; a null array is ignored without error.
        if (null == urls) {
            return;
        }
        String filePath = urls[0].getPath();
        // The tests run in order and stop at the first false one, so isEncryptedFile runs only on
        // non-empty paths that MediaUtils treats as local files.
        boolean encryptFlag = !TextUtils.isEmpty(filePath) && MediaUtils.isFilePath(filePath) && MediaUtils.isEncryptedFile(filePath, context);
        if (encryptFlag) {
            // 加密文件使用解密的DataSource
            Logger.warn(TAG, "encrypt video, use decryptMediaSource filePath=" + filePath);
            // The video info is read from this file first. The open file is then handed to
            // MediaFileDataSource and is closed here only if the setup fails.
            RandomAccessFile raFile = new RandomAccessFile(filePath, "r");
            try {
                VideoInfo fileInfo = MediaUtils.readVideoInfo(raFile);
                MediaFileDataSource decryptMediaSource = new MediaFileDataSource(fileInfo, raFile);
                // Encrypted media is handed to the player through the media-source overload
                // instead of by URI, so the player reads its bytes through MediaFileDataSource.
                mediaPlayer.setDataSource(decryptMediaSource);
            } catch (IOException | RuntimeException e) {
                raFile.close();
                throw e;
            }
        } else {
            if (null != mediaPlayer) {
                mediaPlayer.setDataSource(context, urls[0], headers);
            }
        }
    }

    @Override
    public void setAudioStreamType(int sessionId) {
        if (null != mediaPlayer) {
            mediaPlayer.setAudioStreamType(sessionId);
        }
    }

    @Override
    public void releaseTexture() {
        if (null != surfaceTexture) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    @Override
    public void setMute(boolean looping) {
        // true sets both channels to volume 0, false restores both to 1.
        if (null != mediaPlayer) {
            if (looping) {
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    @Override
    public int getVideoWidth() {
        return null == mediaPlayer ? 0 : mediaPlayer.getVideoWidth();
    }

    @Override
    public void seekTo(int position) {
        Logger.debug(TAG, "seekTo msec=" + position);
        // Negative targets clamp to 0, e.g. -500 seeks to 0 ms.
        position = position < 0 ? 0 : position;
        if (null != bufferMonitor) {
            bufferMonitor.onSeek();
        }
        // Read before the seek, so onSeekStart receives both the target and where playback was.
        int local = getCurrentPosition();
        if (null != mediaPlayer) {
            mediaPlayer.seekTo(position);
        }
        if (null != playerListener) {
            // Requires the host callback to be a MediaCorePlayer, whose playerView receives the
            // seek start.
            Player playerListener = ((MediaCorePlayer) this.playerListener).playerView;
            if (null != playerListener) {
                playerListener.onSeekStart(position, local);
            }
        }
    }

    /**
     * @返回类型 void
     * @方法描述 设置视频surface
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
        Logger.debug(TAG, "setDisplay");
        if (null != mediaPlayer) {
            mediaPlayer.setDisplay(holder);
        }
    }

    /**
     * @返回类型 void
     * @方法描述 视频资源准备完成监听器
     */
    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // 播放器不为null
        if (null != mediaPlayer) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    Logger.debug(TAG, "onPrepared");
                    // Sends buffering end here when MediaUtils.isSupported(1001) is false, or when
                    // no platform BUFFERING_START has arrived since the last reset; otherwise the
                    // platform's own BUFFERING_END or first-frame event ends buffering.
                    if (!MediaUtils.isSupported(1001) || readyPending) {
                        // 发送缓冲结束消息
                        if (null != bufferMonitor) {
                            bufferMonitor.onBufferingEnd();
                        }
                        // 通知信息监听器缓冲结束
                        if (null != infoListener) {
                            infoListener.onInfo(SystemMediaPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                        }
                    }

                    // 通知监听器准备就绪
                    if (null != listener) {
                        listener.onPrepared(SystemMediaPlayer.this);
                    }
                    // 获取系统会话ID回调
                    if (null != audioSessionListener) {
                        // Only positive session IDs are forwarded; 0 is never reported.
                        if (null != mediaPlayer && mediaPlayer.getAudioSessionId() > 0) {
                            audioSessionListener.onAudioSessionId(SystemMediaPlayer.this, mediaPlayer.getAudioSessionId());
                        }
                    }
                    if (null != playerWrapper && playerWrapper instanceof MediaPlayerTrackInfo) {
                        MediaPlayerTrackInfo trackInfo = (MediaPlayerTrackInfo) playerWrapper;
                        // Track lookup runs on a one-off single-thread executor, so this callback
                        // does not wait for it; shutdown lets the submitted task finish and then
                        // ends the thread.
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        executor.submit(new PlayerReleaseTask(trackInfo));
                        executor.shutdown();
                    }

                }
            });
        }
    }

    @Override
    public void setOnCompletionListener(final OnCompletionListener listener) {
        if (null != mediaPlayer) {
            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            if (null != listener) {
                                // 发送完成反馈
                                listener.onCompletion();
                            }
                        }
                    });
        }
    }

    @Override
    public void setOnAudioSessionListener(OnAudioSessionListener listener) {
        audioSessionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        if (null != mediaPlayer) {
            mediaPlayer.setOnBufferingUpdateListener(
                    new MediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(MediaPlayer player, int percent) {
                            // 系统提供的缓存
                            bufferPercent = percent;
                        }
                    });
        }
        if (null != bufferMonitor) {
            // The caller's listener goes to the monitor, not to the platform callback, which only
            // records bufferPercent; with no monitor the listener is never called.
            bufferMonitor.setListener(listener);
        }
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        if (null != mediaPlayer) {
            mediaPlayer.setOnErrorListener(
                    new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer player, int what, int extra) {
                            // 状态出现异常
                            if (null != playerListener
                                    && null != ((MediaCorePlayer) playerListener)
                                    .playerView
                                    && ((MediaCorePlayer) playerListener)
                                    .playerView
                                    .getCurrState() == 6) {
                                return true;
                            }
                            // 停止缓冲监测
                            if (null != bufferMonitor) {
                                bufferMonitor.stop();
                            }
                            // 错误通知
                            return null != listener && listener.onError(SystemMediaPlayer.this, what, extra, "");
                        }
                    });
        }
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        // Kept in a field as well, so prepareAsync, onPrepared and first-frame handling can raise
        // synthetic events through it.
        this.infoListener = listener;
        if (null != mediaPlayer) {
            mediaPlayer.setOnInfoListener(
                    new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer player, int what, int extra) {
                            // 打印回调信息
                            Logger.debug(TAG, "onInfo what=" + what + "--extra=" + extra);
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                Logger.debug(TAG,
                                        "BufferingStart currPos = " + getCurrentPosition());
                                if (null != bufferMonitor) {
                                    bufferMonitor.bufferingStart();
                                }
                                // After a real buffering start, onPrepared skips its synthetic end
                                // when MediaUtils.isSupported(1001) holds.
                                readyPending = false;
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                Logger.debug(TAG, "BufferingEnd");
                                if (null != bufferMonitor) {
                                    bufferMonitor.onBufferingEnd();
                                }
                            } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                Logger.debug(TAG, "onRenderedFirstFrame");
                                // A first rendered frame also counts as end of startup buffering
                                // and is reported as a synthetic BUFFERING_END before the original
                                // event is passed on.
                                if (null != bufferMonitor) {
                                    // 作为起播缓冲结束
                                    bufferMonitor.onBufferingEnd();
                                }
                                // 通知信息监听器缓冲结束
                                if (null != infoListener) {
                                    infoListener.onInfo(SystemMediaPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                                }
                            }
                            // 原样传递给监听器
                            return null != listener
                                    && listener.onInfo(SystemMediaPlayer.this, what, extra);
                        }
                    });
        }
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        if (null != mediaPlayer) {
            mediaPlayer.setOnVideoSizeChangedListener(
                    new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
                            if (null != listener) {
                                // 视频大小变更回调
                                listener.onVideoSizeChanged(SystemMediaPlayer.this, width, height, 0);
                            }
                        }
                    });
        }
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        if (null != mediaPlayer) {
            mediaPlayer.setOnSeekCompleteListener(
                    new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer player) {
                            if (null != listener) {
                                listener.onSeekComplete();
                            }
                        }
                    });
        }
    }

    @Override
    public Bitmap getFrameAtTime(String path, long ms) {
        // 从播放器提取本地帧
        return MediaUtils.getFrameAtTime(path, ms, context);
    }

    @Override
    public void setOnCueListener(OnCueListener subtitleListener) {

    }

    /**
     * The system player has no surface events of its own; the surface host reports them.
     */
    @Override
    public void setOnSurfaceListener(OnSurfaceListener listener) {
    }

    @Override
    public void setOnTimedTextListener(final OnTimedTextListener listener) {
        // The timed-text listener is handed to PlayerHelper's video-size hookup with this player;
        // no platform timed-text callback is set here.
        PlayerHelper.setVideoSizeListener(SystemMediaPlayer.this, listener);
    }

    @Override
    public void setSpeed(float speed) {
        if (null != mediaPlayer) {
            // api 23
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                Logger.debug(TAG, "setPlaySpeed=" + speed);
                // Speeds outside (0, 4] are ignored without error: 2.0 applies, while 0 or 5.0
                // leave the current speed. Any Exception from reading or applying the params is
                // only logged.
                if (speed > 0 && speed <= 4.0f) {
                    params.setSpeed(speed);
                    mediaPlayer.setPlaybackParams(params);
                }
            } catch (Exception e) {
                Logger.warn(TAG, "setSpeed error=" + e.toString());
            }
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (null != mediaPlayer) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public TrackGroup2 getTrackInfo() {
        return null != playerWrapper ? playerWrapper.getTrackInfo() : null;
    }

    @Override
    public FormatInfo getVideoInfo() {
        return PlayerHelper.getVideoFormat(this);
    }

    @Override
    public FormatInfo getAudioInfo() {
        return PlayerHelper.getAudioFormat(this);
    }

    @Override
    public void setOnProgressListener(OnProgressListener listener) {
        // The progress listener is registered through PlayerHelper's prepared-listener hookup
        // rather than on the platform player.
        PlayerHelper.setPreparedListener(this, listener);
    }
}
