/*
 * Adapts an ExoPlayer SimpleExoPlayer to the app's MediaPlayer2 interface, so the core player can
 * drive ExoPlayer through MediaPlayer-style calls and listeners. setDataSource turns URIs into a
 * single, merged or HLS MediaSource, prepareAsync hands it to the player, and start, pause, seekTo
 * and the getters map onto the player's API. ExoPlayer, video, audio, analytics, text and sniffer
 * callbacks arrive here and are passed to listeners, which are cast to MediaCorePlayer handler
 * types and mostly reach that core player's playerView. A SeekState object links seekTo,
 * first-frame callbacks and onPlayerError so a failed seek can return to the last good position.
 * Buffered progress can come from a BufferedProgressHandler that gives moov loading the first 80%
 * and later loading the last 20%.
 */
package app.datasource;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.TextureView;

import common.text.StringUtils;
import media.player.PlayerFeature;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;
import app.player.MediaCorePlayer;
import app.player.MediaPlayer2;
import app.player.PlayerStrategy;
import app.player.SeekState;
import app.datasource.TrackInfoProvider;
import app.player.progress2.BufferedProgressHandler;
import app.surface.VideoLayoutController;
import media.player.model.SubtitleCue;
import player.logging.Logger;
import media.player.util.MediaUtils;
import app.media.crypt.VideoInfo;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DecoderInfo;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.extractor.mp4.ISnifferCallback;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Listener setters must receive the MediaCorePlayer handler classes, because the callbacks below
 * cast each stored listener to its handler type; a listener of another type fails with
 * ClassCastException when its event fires.
 */
public class ExoMediaPlayer implements MediaPlayer2, Player.EventListener, VideoListener, AnalyticsListener, AudioListener, TextOutput, ISnifferCallback {
   public ExoSourceProvider mediaSourceFactory;
   public MediaPlayer2.OnPreparedListener preparedListener;
   public MediaPlayer2.OnCompletionListener completionListener;
   public MediaPlayer2.OnBufferingUpdateListener bufferingListener;
   public MediaPlayer2.OnErrorListener errorListener;
   public MediaPlayer2.OnInfoListener infoListener;
   public MediaPlayer2.OnVideoSizeChangedListener videoSizeListener;
   public MediaPlayer2.OnSurfaceListener surfaceListener;
   public MediaPlayer2.OnAudioSessionListener audioSessionListener;
   public MediaPlayer2.OnCueListener cueListener;
   public MediaPlayer2.OnSeekCompleteListener seekCompleteListener;
   /**
    * Volume saved by setMute(true) so that unmuting can restore it; 0 means nothing useful was
    * saved.
    */
   public float savedVolume = 0.0F;
   public PlayerFeature hostCallback;
   /**
    * Gates the seek-completion check in onAudioRenderFirstFrame; the video path checks completion
    * without it.
    */
   public boolean seekPending = false;
   public Context context;
   public Handler handler;
   public SimpleExoPlayer player;
   public TransferStatsTracker transferStatsTracker;
   public BufferedProgressHandler kernelProgressHandler;
   public MediaSource mediaSource;
   /**
    * Decoder type requested by the caller; onTracksChanged overwrites it when getDecoderType
    * reports a different one, and getDecoderType falls back to it while no video decoder info
    * exists.
    */
   public int videoDecoderType;
   public TextureView textureView;
   public TrackInfoProvider trackSelectorHelper;
   /**
    * Read from a local file in setDataSource; a positive audioLen selects the split video/audio
    * source.
    */
   public VideoInfo encryptionInfo;
   /**
    * Seek bookkeeping: state 1 while a seek is in flight and 0 when idle, seekPosition is the
    * requested target, and lastPosition is the fallback position, with -1 meaning none.
    */
   public SeekState seekState;

   /**
    * Builds the ExoPlayer and registers this object for every callback type it implements; the
    * caller's decoder type picks the renderer extension mode, and useDeviceBufferProgress decides
    * whether buffered progress goes through a BufferedProgressHandler or straight to the buffering
    * listener.
    */
   public ExoMediaPlayer(Context context, int videoDecoderType, boolean useDeviceBufferProgress) {
      this.context = context;
      this.videoDecoderType = videoDecoderType;
      // The handler runs on the looper that Util.getLooper returns; the progress handler, the
      // transfer tracker and the posted sniffer and moov callbacks all share it.
      this.handler = new Handler(Util.getLooper());
      // Without this handler, getBufferedProgress returns 0 and onBufferedProgress reports raw
      // values straight to the buffering listener.
      if (useDeviceBufferProgress) {
         this.kernelProgressHandler = new BufferedProgressHandler(this, this.handler);
      }

      this.transferStatsTracker = new TransferStatsTracker(this.handler);
      AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
      DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
      DefaultTrackSelector.Parameters param = (new DefaultTrackSelector.ParametersBuilder()).build();
      trackSelector.setParameters(param);
      int extensionRendererMode;
      // Decoder type 1004 selects extension renderer mode 1; every other type selects mode 2.
      if (videoDecoderType == 1004) {
         extensionRendererMode = 1;
      } else {
         extensionRendererMode = 2;
      }

      // The renderers factory, the adaptive track selector and the custom ExoLoadControl are fixed
      // here for the player's whole life.
      this.player = ExoPlayerFactory.newSimpleInstance(context, (new DefaultRenderersFactory(this.context)).setExtensionRendererMode(extensionRendererMode).setExternalLibs(null), trackSelector, new ExoLoadControl());
      this.player.addListener(this);
      this.player.addVideoListener(this);
      this.player.addAnalyticsListener(new EventLogger(trackSelector, this));
      this.player.addAudioListener(this);
      this.player.addTextOutput(this);
      // Track info and the prepared/stopped flags used by onTracksChanged come from this helper,
      // which wraps the same player and selector.
      this.trackSelectorHelper = new TrackInfoProvider(this.player, trackSelector);
      this.seekState = new SeekState();
   }

   @Override
   public void setHostCallback(PlayerFeature hostCallback) {
      this.hostCallback = hostCallback;
   }

   @Override
   public int getBufferedProgress() {
      if (this.kernelProgressHandler != null) {
         return this.kernelProgressHandler.getProgress();
      }

      return 0;
   }

   @Override
   public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      Logger.d("QT_ExoMediaPlayer", "onTracksChanged");
      if (this.infoListener != null && this.trackSelectorHelper.isPrepared()) {
         MediaPlayer2.OnInfoListener infoListener = this.infoListener;
         boolean stopped = this.trackSelectorHelper.isStopped();
         TrackGroup2 trackInfo = this.trackSelectorHelper.getTrackInfo();
         int decoderType = this.getDecoderType();
         boolean decoderChanged;
         // The stored type is updated here, so the next call compares against the new value and
         // decoderChanged is true only once per switch.
         if (this.videoDecoderType != decoderType) {
            this.videoDecoderType = decoderType;
            decoderChanged = true;
         } else {
            decoderChanged = false;
         }

         MediaCorePlayer.InfoHandler listener = (MediaCorePlayer.InfoHandler)infoListener;
         Logger.d(listener.mediaCorePlayer.tag, "onTracksChanged");
         MediaCorePlayer corePlayer = listener.mediaCorePlayer;
         PlayerStrategy strategy = corePlayer.strategy;
         // Keeps the strategy's playerType in step with the core player's current MediaPlayer2,
         // which can be this object.
         if (strategy != null) {
            MediaPlayer2 mediaPlayer = corePlayer.mediaPlayer;
            if (mediaPlayer != null) {
               int playerType = mediaPlayer.getDecoderType();
               if (strategy.playerType != playerType) {
                  strategy.playerType = playerType;
               }
            }
         }

         media.player.Player callback = listener.mediaCorePlayer.playerView;
         if (callback != null) {
            callback.onTracksChanged(stopped, trackInfo, decoderChanged);
         }
      }
   }

   @Override
   public void onLoadingChanged(boolean isLoading) {
      int bufferPercentage = this.player.getBufferedPercentage();
      Logger.d("QT_ExoMediaPlayer", "onLoadingChanged isLoading=" + isLoading + " bufferPercentage=" + bufferPercentage);
   }

   @Override
   public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      Logger.d("QT_ExoMediaPlayer", "onPlayerStateChanged playWhenReady=" + playWhenReady + ", playbackState=" + playbackState);
      int bufferPercentage;
      switch(playbackState) {
      case 2:
         bufferPercentage = this.player.getBufferedPercentage();
         if (this.kernelProgressHandler != null) {
            this.kernelProgressHandler.bufferingStart();
         }

         if (this.infoListener != null) {
            ((MediaCorePlayer.InfoHandler)this.infoListener).onInfo(this, 701, bufferPercentage);
         }

         Logger.d("QT_ExoMediaPlayer", "onPlayerStateChanged BUFFERING_START bufferPercentage=" + bufferPercentage);
         break;
      case 3:
         bufferPercentage = this.player.getBufferedPercentage();
         if (this.kernelProgressHandler != null) {
            this.kernelProgressHandler.onBufferingEnd();
         }

         if (this.infoListener != null) {
            ((MediaCorePlayer.InfoHandler)this.infoListener).onInfo(this, 702, bufferPercentage);
         }

         Logger.d("QT_ExoMediaPlayer", "onPlayerStateChanged BUFFERING_END bufferPercentage=" + bufferPercentage);
         break;
      case 4:
         // The completion listener is dereferenced without a null check, so one must be set before
         // playback can reach the ended state.
         media.player.Player callback = ((MediaCorePlayer.CompletionHandler)this.completionListener).mediaCorePlayer.playerView;
         if (callback != null) {
            callback.onCompletion();
         }
      }

   }

   @Override
   public void onPlayerError(ExoPlaybackException exception) {
      if (this.hostCallback != null) {
         media.player.Player callback = ((MediaCorePlayer)this.hostCallback).playerView;
         // Without a host view the state is -1, which never matches 6, so the error is handled.
         int currState = callback != null ? callback.getCurrState() : -1;
         if (currState == 6) {
            return;
         }
      }

      if (this.kernelProgressHandler != null) {
         this.kernelProgressHandler.stop();
      }

      Logger.d("QT_ExoMediaPlayer", "onPlayerError mSeekHandler SeekState=" + this.seekState.state + "--LastPosition=" + this.seekState.lastPosition);
      // A failure right after a seek is recovered by returning to the last good position
      if (this.seekState.state == 1 && this.seekState.lastPosition >= 0L) {
         this.player.seekTo(this.seekState.lastPosition);
         this.seekState.state = 0;
         this.seekState.lastPosition = -1;
      } else {
         // Type 0 is a source error, 1 a renderer error and 2 an unexpected error; for any other
         // type msg stays empty.
         String msg = "";
         int type = exception.type;
         // The reported code defaults to the renderer index and is replaced by the HTTP status for
         // a bad response, e.g. 404.
         int code = exception.rendererIndex;
         switch(type) {
         case 0:
            exception.getSourceException().printStackTrace();
            msg = Logger.getStackTraceString(exception.getSourceException());
            if (exception.getSourceException() instanceof HttpDataSource.InvalidResponseCodeException) {
               code = ((HttpDataSource.InvalidResponseCodeException)exception.getSourceException()).responseCode;
            }
            break;
         case 1:
            exception.getRendererException().printStackTrace();
            msg = Logger.getStackTraceString(exception.getRendererException());
            break;
         case 2:
            exception.getUnexpectedException().printStackTrace();
            msg = Logger.getStackTraceString(exception.getUnexpectedException());
         }

         Logger.d("QT_ExoMediaPlayer", "onPlayerError type=" + exception.type + ", rendererIndex=" + exception.rendererIndex + ", msg=" + msg);
         ((MediaCorePlayer.ErrorHandler)this.errorListener).onError(this, type, code, msg);
      }
   }

   @Override
   public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
      Logger.d("QT_ExoMediaPlayer", "onPlaybackParametersChanged pitch=" + playbackParameters.pitch);
   }

   @Override
   public void onRenderedFirstFrame() {
      Logger.d("QT_ExoMediaPlayer", "onRenderedFirstFrame");
      if (this.infoListener != null) {
         ((MediaCorePlayer.InfoHandler)this.infoListener).onInfo(this, 3, 0);
      }

      this.checkSeekComplete();
      if (this.kernelProgressHandler != null) {
         BufferedProgressHandler progressHandler = this.kernelProgressHandler;
         Logger.d("QT_KernelBufferedProgressHandler", "renderedFirstFrame mLastProgress=" + progressHandler.lastProgress);
      }

   }

   @Override
   public void onAudioRenderFirstFrame() {
      if (this.infoListener != null) {
         ((MediaCorePlayer.InfoHandler)this.infoListener).onInfo(this, 4, 0);
      }

      if (this.seekPending) {
         Logger.d("QT_ExoMediaPlayer", "onAudioRenderFirstFrame...");
         this.checkSeekComplete();
      }

   }

   @Override
   public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
      Logger.d("QT_ExoMediaPlayer", "onVideoSizeChanged width=" + width + ", height=" + height + ", unAppliedRotationDegrees=" + unAppliedRotationDegrees + ", pixelWidthHeightRatio=" + pixelWidthHeightRatio);
      ((MediaCorePlayer.VideoSizeHandler)this.videoSizeListener).onVideoSizeChanged(this, width, height, unAppliedRotationDegrees);
   }

   @Override
   public void onSurfaceAvailable() {
      Logger.d("QT_ExoMediaPlayer", "onSurfaceCreated");
      ((MediaCorePlayer.SurfaceHandler)this.surfaceListener).mediaCorePlayer.onSurfaceCreated();
   }

   @Override
   public void onSurfaceSizeChanged(int width, int height) {
      Logger.d("QT_ExoMediaPlayer", "onSurfaceSizeChanged width=" + width + ", height=" + height);
      ((MediaCorePlayer.SurfaceHandler)this.surfaceListener).mediaCorePlayer.onSurfaceSizeChanged();
   }

   /**
    * Called on a rendered first frame. It turns error handling back on after seekTo turned it off
    * and records the current position as the fallback; if a seek was in flight, the requested
    * target becomes the fallback, the state returns to idle and the seek-complete listener fires.
    */
   public final void checkSeekComplete() {
      StringUtils.log(new StringBuilder("maybeSeekSuccess mSeekHandler CurrentPosition=").append(this.getCurrentPosition()).append("--SeekState="), this.seekState.state, "QT_ExoMediaPlayer");
      this.player.setShouldHandleError(true);
      // Also runs with no seek in flight, so every first frame refreshes lastPosition and clears a
      // -1 left by a seek error, letting seekTo track positions again.
      this.seekState.lastPosition = (long)this.getCurrentPosition();
      if (this.seekState.state == 1) {
         this.seekState.state = 2;
         this.seekState.lastPosition = this.seekState.seekPosition;
         this.seekState.state = 0;
         if (this.seekCompleteListener != null) {
            this.seekCompleteListener.onSeekComplete();
         }
      }

   }

   @Override
   public void onVideoOutputFormatChanged() {
      Logger.d("QT_ExoMediaPlayer", "onVideoOutputFormatChanged");
      if (this.infoListener != null) {
         MediaCorePlayer.InfoHandler listener = (MediaCorePlayer.InfoHandler)this.infoListener;
         String tag = listener.mediaCorePlayer.tag;
         StringUtils.log(new StringBuilder("onVideoOutputFormatChanged mSeekWhenPrepared2="), listener.mediaCorePlayer.seekWhenPrepared, tag);
         MediaCorePlayer corePlayer = listener.mediaCorePlayer;
         corePlayer.videoOutputFormatChanged = true;
         int seekWhenPrepared = corePlayer.seekWhenPrepared;
         if (seekWhenPrepared != 0 && corePlayer.trySeek(seekWhenPrepared)) {
            listener.mediaCorePlayer.seekWhenPrepared = 0;
         }
      }

   }

   @Override
   public void onVideoInputFormatChanged(Format format) {
      Logger.d("QT_ExoMediaPlayer", "onVideoInputFormatChanged");
      if (this.infoListener != null) {
         MediaCorePlayer.InfoHandler listener = (MediaCorePlayer.InfoHandler)this.infoListener;
         Logger.d(listener.mediaCorePlayer.tag, "onVideoInputFormatChanged");
         MediaCorePlayer corePlayer = listener.mediaCorePlayer;
         if ((corePlayer.videoWidth == 0 || corePlayer.videoHeight == 0) && format.width > 0 && format.height > 0) {
            VideoLayoutController layoutController = listener.mediaCorePlayer.videoLayoutController;
            if (layoutController != null) {
               layoutController.updateLayout();
            }
         }
      }

   }

   @Override
   public void onAudioOutputFormatChanged() {
      Logger.d("QT_ExoMediaPlayer", "onAudioOutputFormatChanged");
      if (this.infoListener != null) {
         MediaCorePlayer.InfoHandler listener = (MediaCorePlayer.InfoHandler)this.infoListener;
         Logger.d(listener.mediaCorePlayer.tag, "onAudioOutputFormatChanged");
         MediaCorePlayer corePlayer = listener.mediaCorePlayer;
         corePlayer.audioOutputFormatChanged = true;
         int seekWhenPrepared = corePlayer.seekWhenPrepared;
         if (seekWhenPrepared != 0 && corePlayer.seekPendingState == -1 && corePlayer.trySeek(seekWhenPrepared)) {
            listener.mediaCorePlayer.seekWhenPrepared = 0;
         }
      }

   }

   @Override
   public void onAudioSessionId(int audioSessionId) {
      if (this.audioSessionListener != null) {
         media.player.Player callback = ((MediaCorePlayer.AudioSessionHandler)this.audioSessionListener).mediaCorePlayer.playerView;
         if (callback != null) {
            callback.onAudioSessionId(audioSessionId);
         }
      }

   }

   @Override
   public void onBufferedProgress(float progress) {
      Logger.d("QT_ExoMediaPlayer", "onBufferedProgress progress=" + progress);
      BufferedProgressHandler progressHandler = this.kernelProgressHandler;
      if (progressHandler != null) {
         Logger.d("QT_KernelBufferedProgressHandler", "bufferedProgress mLastProgress=" + progressHandler.lastProgress + "--progress=" + progress);
         // Once the moov box has been read, map the remaining progress onto the 80..100 range
         if (!progressHandler.bufferingFinished && progressHandler.moovReaded && progressHandler.lastProgress >= 80.0F && progress < 100.0F) {
            // Example: after the moov load has reached 80, an extractor progress of 50 becomes 50
            // × 0.2 + 80 = 90, so the bar keeps rising from 80 toward 100.
            progress = progress * 0.19999999F + 80.0F;
            Logger.i("QT_KernelBufferedProgressHandler", "bufferedProgress progress=" + progress);
         }

         progressHandler.updateProgress(progress);
      } else if (this.bufferingListener != null) {
         this.bufferingListener.onBufferingUpdate(this, (int)progress);
      }

   }

   @Override
   public void releaseDisplay() {
      Logger.d("QT_ExoMediaPlayer", "releaseDisplay");
      this.player.clearVideoSurface();
   }

   @Override
   public void setOnProgressListener(MediaPlayer2.OnProgressListener lis) {
      if (this.transferStatsTracker != null) {
         this.transferStatsTracker.listener = lis;
      }

   }

   @Override
   public void onTransferStart(AnalyticsListener.EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
      if (this.player.getPlaybackState() == 2) {
         Logger.d("QT_ExoMediaPlayer", "onTransferStart isNetwork=" + isNetwork);
      }

      if (this.transferStatsTracker != null && isNetwork) {
         if (!this.transferStatsTracker.polling && !this.transferStatsTracker.polling) {
            this.transferStatsTracker.polling = true;
            // Polling starts once and keeps running until release clears the flag and removes the
            // runnable; later transfers only set transferring again.
            this.transferStatsTracker.handler.postDelayed(this.transferStatsTracker.pollRunnable, 1000L);
            this.transferStatsTracker.startTime = System.currentTimeMillis();
         }

         this.transferStatsTracker.transferring = true;
      }

      if (this.infoListener != null) {
         String scheme = "";
         // The scheme stays empty when ExoPlayer passes no data source.
         if (dataSource != null) {
            scheme = dataSource.getScheme();
         }

         MediaCorePlayer.InfoHandler listener = (MediaCorePlayer.InfoHandler)this.infoListener;
         Logger.d(listener.mediaCorePlayer.tag, "onTransferStart isNetwork=" + isNetwork + " scheme=" + scheme);
         media.player.Player callback = listener.mediaCorePlayer.playerView;
         if (callback != null) {
            callback.onTransferStart(isNetwork, scheme);
         }
      }

   }

   @Override
   public void onTransferEnd(AnalyticsListener.EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
      Logger.d("QT_ExoMediaPlayer", "onTransferEnd isNetwork=" + isNetwork);
      if (this.transferStatsTracker != null) {
         this.transferStatsTracker.transferring = false;
      }

      if (this.infoListener != null) {
         media.player.Player callback = ((MediaCorePlayer.InfoHandler)this.infoListener).mediaCorePlayer.playerView;
         if (callback != null) {
            callback.onTransferEnd(isNetwork);
         }
      }

   }

   @Override
   public void onBytesTransferred(AnalyticsListener.EventTime eventTime, DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
      if (this.transferStatsTracker != null) {
         TransferStatsTracker tracker = this.transferStatsTracker;
         tracker.transferredBytes += (long)bytesTransferred;
      }

      if (this.kernelProgressHandler != null) {
         BufferedProgressHandler progressHandler = this.kernelProgressHandler;
         progressHandler.transferredBytes += (long)bytesTransferred;
         float progress;
         if (progressHandler.moovSize > 0L) {
            // Loading the moov box covers the first 80% of the buffered progress
            if (progressHandler.transferredBytes <= progressHandler.moovSize) {
               // Example: with moovSize 1000000 and 500000 bytes so far, progress = 0.8 × 500000 ×
               // 100 / 1000000 = 40.
               progress = 0.8F * (float)progressHandler.transferredBytes * 100.0F / (float)progressHandler.moovSize;
               Logger.d("QT_KernelBufferedProgressHandler", "transferBytes progress=" + progress + "--mAllTransferredBytes=" + progressHandler.transferredBytes);
               progressHandler.updateProgress(progress);
            } else {
               // Once the bytes exceed the moov size, progress is fixed at 80 and moovSize is
               // cleared, so later chunks stop moving progress until onMoovReaded sets a size
               // again.
               progressHandler.updateProgress(80.0F);
               progressHandler.moovSize = 0L;
            }
         }
      }

      if (this.infoListener != null) {
         media.player.Player callback = ((MediaCorePlayer.InfoHandler)this.infoListener).mediaCorePlayer.playerView;
         if (callback != null) {
            callback.onBytesTransferred(isNetwork, bytesTransferred);
         }
      }

   }

   @Override
   public void onCues(List<Cue> cues) {
      if (cues != null && !cues.isEmpty()) {
         ArrayList<SubtitleCue> subtitleCues = new ArrayList<>();
         for (Cue cue : cues) {
            subtitleCues.add(new SubtitleCue(cue.text, cue.textAlignment, cue.bitmap, cue.line, cue.lineType, cue.lineAnchor, cue.position, cue.positionAnchor, cue.textSizeType, cue.textSize, cue.size, cue.bitmapHeight, cue.windowColorSet, cue.windowColor));
         }

         media.player.Player callback = ((MediaCorePlayer.InfoHandler)this.infoListener).mediaCorePlayer.playerView;
         if (callback != null) {
            callback.onCues(subtitleCues);
         }
      }

   }

   @Override
   public boolean onSniffer(String brand, long available) {
      Logger.w("QT_ExoMediaPlayer", "onSniffer brand=" + brand + "--available=" + available);
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            if (ExoMediaPlayer.this.infoListener != null) {
               media.player.Player callback = ((MediaCorePlayer.InfoHandler)ExoMediaPlayer.this.infoListener).mediaCorePlayer.playerView;
               if (callback != null) {
                  callback.onSniffer(brand, available);
               }
            }

         }
      });
      return false;
   }

   @Override
   public void onMoovReaded(long moovSize, long available) {
      StringUtils.log(new StringBuilder("onMoovReaded moovSize=").append(moovSize).append("--available="), available, "QT_ExoMediaPlayer");
      this.handler.post(new Runnable() {
         @Override
         public void run() {
            if (ExoMediaPlayer.this.kernelProgressHandler != null) {
               BufferedProgressHandler progressHandler = ExoMediaPlayer.this.kernelProgressHandler;
               Logger.i("QT_KernelBufferedProgressHandler", "moovReaded moovSize=" + moovSize);
               // Only the first positive size is stored while none is set; a size of 0 or less
               // leaves moovReaded false, so byte counting never switches to moov progress.
               if (progressHandler.moovSize <= 0L) {
                  progressHandler.moovSize = moovSize;
                  if (moovSize > 0L) {
                     progressHandler.moovReaded = true;
                  }
               }
            }

            if (ExoMediaPlayer.this.infoListener != null) {
               media.player.Player callback = ((MediaCorePlayer.InfoHandler)ExoMediaPlayer.this.infoListener).mediaCorePlayer.playerView;
               if (callback != null) {
                  callback.onMoovReaded(moovSize, available);
               }
            }

         }
      });
   }

   @Override
   public void onPrepared() {
      Logger.d("QT_ExoMediaPlayer", "onPrepared");
      if (this.preparedListener != null) {
         ((MediaCorePlayer.PreparedHandler)this.preparedListener).onPrepared(this);
      }

   }

   @Override
   public void setOnPreparedListener(MediaPlayer2.OnPreparedListener lis) {
      this.preparedListener = lis;
   }

   @Override
   public void seekTo(int msec) {
      Logger.d("QT_ExoMediaPlayer", "seekTo mSeekHandler msec=" + msec + "--CurrentPosition=" + this.getCurrentPosition());
      if (msec < 0) {
         msec = 0;
      }

      if (this.kernelProgressHandler != null) {
         this.kernelProgressHandler.onSeek();
      }

      if (this.seekState.lastPosition >= 0L && this.seekState.state == 0) {
         this.seekState.lastPosition = (long)this.getCurrentPosition();
      }

      // Read before player.seekTo so that onSeekStart receives where playback was, not where it is
      // going.
      int originPosition = this.getCurrentPosition();
      this.player.seekTo((long)msec);
      if (this.hostCallback != null) {
         media.player.Player callback = ((MediaCorePlayer)this.hostCallback).playerView;
         if (callback != null) {
            callback.onSeekStart(msec, originPosition);
         }
      }

      this.player.setShouldHandleError(false);
      this.seekState.seekPosition = (long)msec;
      // Marked in flight last, so onPlayerError during this seek sees state 1 and can return to
      // lastPosition.
      this.seekState.state = 1;
   }

   @Override
   public void releaseTexture() {
      Logger.d("QT_ExoMediaPlayer", "releaseTexture");
      if (this.player != null) {
         int decoderType = this.getDecoderType();
         // Texture release only happens when MediaUtils reports support and the current decoder
         // type is 1001 or 1004; otherwise the call does nothing.
         if (!MediaUtils.isTextureReleaseSupported() || 1001 != decoderType && 1004 != decoderType) {
            return;
         }

         this.player.releaseTexture();
      }

   }

   @Override
   public FormatInfo getAudioInfo() {
      DecoderInfo info = this.player.getAudioDecodeInfo();
      Format format = this.player.getAudioFormat();
      if (format == null) {
         TrackGroupArray trackGroups = this.player.getCurrentTrackGroups();
         Format tempFmt;
         if (trackGroups != null && trackGroups.length > 0) {
            for(int i = 0; i < trackGroups.length; ++i) {
               TrackGroup ftGroup = trackGroups.get(i);
               if (ftGroup != null && ftGroup.length > 0) {
                  for(int j = 0; j < ftGroup.length; ++j) {
                     tempFmt = ftGroup.getFormat(j);
                     if (MimeTypes.isAudio(tempFmt.sampleMimeType)) {
                        format = tempFmt;
                        break;
                     }
                  }
               }

               if (format != null) {
                  break;
               }
            }
         }
      }

      return FormatInfo.fromFormat(format, info);
   }

   @Override
   public FormatInfo getVideoInfo() {
      DecoderInfo info = this.player.getVideoDecodeInfo();
      Format format = this.player.getVideoFormat();
      if (format == null) {
         TrackGroupArray trackGroups = this.player.getCurrentTrackGroups();
         Format tempFmt;
         if (trackGroups != null && trackGroups.length > 0) {
            for(int i = 0; i < trackGroups.length; ++i) {
               TrackGroup ftGroup = trackGroups.get(i);
               if (ftGroup != null && ftGroup.length > 0) {
                  for(int j = 0; j < ftGroup.length; ++j) {
                     tempFmt = ftGroup.getFormat(j);
                     if (MimeTypes.isVideo(tempFmt.sampleMimeType)) {
                        format = tempFmt;
                        break;
                     }
                  }
               }

               if (format != null) {
                  break;
               }
            }
         }
      }

      return FormatInfo.fromFormat(format, info);
   }

   @Override
   public void prepareAsync(boolean keepPosition) {
      Logger.d("QT_ExoMediaPlayer", "prepareAsync");
      this.player.prepare(this.mediaSource, !keepPosition, true);
   }

   @Override
   public void release() {
      Logger.d("QT_ExoMediaPlayer", "release");
      if (this.kernelProgressHandler != null) {
         this.kernelProgressHandler.release();
      }

      if (this.transferStatsTracker != null) {
         this.transferStatsTracker.polling = false;
         this.transferStatsTracker.handler.removeCallbacks(this.transferStatsTracker.pollRunnable);
      }

      this.player.release();
   }

   @Override
   public void reset() {
      this.player.stop(true);
   }

   @Override
   public void setDisplay(SurfaceHolder sh) {
      Logger.d("QT_ExoMediaPlayer", "setDisplay");
      this.player.setVideoSurfaceHolder(sh);
   }

   @Override
   public int getDecoderType() {
      DecoderInfo info = this.player.getVideoDecodeInfo();
      if (info == null) {
         return this.videoDecoderType;
      } else {
         return 17 == info.getDecoderMode() ? 1004 : 1008;
      }
   }

   @Override
   public Bitmap getFrameAtTime(String path, long timeUs) {
      Format videoFormat = this.player != null ? this.player.getVideoFormat() : null;
      int rotation = videoFormat != null ? videoFormat.rotationDegrees : -1;
      Bitmap frameBmp = null;
      if (rotation == 90 || rotation == 270 || rotation == 0 || rotation == 180) {
         TextureView textureView = this.textureView;
         if (textureView != null) {
            try {
               // A snapshot can exhaust memory; the error is logged and the fallback decoder is
               // used instead.
               frameBmp = textureView.getBitmap();
            } catch (OutOfMemoryError error) {
               Logger.i("QT_ExoMediaPlayer", "textureView.getBitmap error=" + error.toString());
            }
         }
      }

      return frameBmp == null ? MediaUtils.getFrameAtTime(path, timeUs, this.context) : frameBmp;
   }

   @Override
   public void setDataSource(Uri[] uris, Map<String, String> headers) {
      if (uris.length == 1) {
         Uri tempUri = uris[0];
         if (Util.isLocalFileUri(tempUri)) {
            this.encryptionInfo = MediaUtils.readVideoInfo(tempUri.getPath(), this.context);
            // Encrypted local files are stored as separate video and audio parts
            if (this.encryptionInfo != null && this.encryptionInfo.audioLen > 0) {
               uris = new Uri[]{Uri.parse(tempUri.toString() + ".ENCRYPT_VIDEO_SUFFIX"), Uri.parse(tempUri.toString() + ".ENCRYPT_AUDIO_SUFFIX")};
               this.mediaSource = this.buildMergeMediaSource(uris, headers);
               return;
            }
         }

         this.mediaSource = this.buildMediaSource(uris[0], headers);
      } else {
         this.mediaSource = this.buildMergeMediaSource(uris, headers);
      }

   }

   @Override
   public void setOnInfoListener(MediaPlayer2.OnInfoListener lis) {
      this.infoListener = lis;
   }

   @Override
   public void start() {
      Logger.d("QT_ExoMediaPlayer", "start");
      this.player.setPlayWhenReady(true);
   }

   @Override
   public void setOnCompletionListener(MediaPlayer2.OnCompletionListener lis) {
      this.completionListener = lis;
   }

   @Override
   public int getBufferPercentage() {
      return this.player.getBufferedPercentage();
   }

   @Override
   public void setOnAudioSessionListener(MediaPlayer2.OnAudioSessionListener lis) {
      this.audioSessionListener = lis;
   }

   @Override
   public void setOnCueListener(MediaPlayer2.OnCueListener cueListener) {
      this.cueListener = cueListener;
   }

   @Override
   public int getCurrentPosition() {
      long position = this.player.getCurrentPosition();
      // Negative positions reported by the player are returned as 0.
      return position < 0L ? 0 : (int)position;
   }

   @Override
   public boolean isPlaying() {
      int state = this.player.getPlaybackState();
      // Counts as playing only in the buffering (2) or ready (3) state with playWhenReady set;
      // idle and ended are never playing.
      return state > 1 && state < 4 ? this.player.getPlayWhenReady() : false;
   }

   @Override
   public int getDuration() {
      long duration = this.player.getDuration();
      // An unknown duration is returned as -1 rather than a huge negative value.
      return duration == C.TIME_UNSET ? -1 : (int)duration;
   }

   @Override
   public TrackGroup2 getTrackInfo() {
      return this.trackSelectorHelper.getTrackInfo();
   }

   /**
    * Creates a fresh ExoSourceProvider for each URI and hands it the current cue and info
    * listeners and this sniffer callback, so listeners set after setDataSource do not reach it.
    */
   public final MediaSource buildMediaSource(Uri uri, Map<String, String> headers) {
      ExoSourceProvider factory = new ExoSourceProvider();
      // With merged sources this field ends up holding the provider of the last URI built.
      this.mediaSourceFactory = factory;
      factory.cueListener = this.cueListener;
      factory.infoListener = this.infoListener;
      factory.snifferCallback = this;
      Context context = this.context;
      boolean cacheEnable = false;
      if (uri != null) {
         String scheme = uri.getScheme();
         // Caching is enabled only for network schemes and never for URIs starting with the local
         // loopback address, e.g. a local proxy.
         if (scheme != null && !uri.toString().startsWith("http://127.0.0.1")) {
            cacheEnable = MediaUtils.isNetworkScheme(scheme);
         }
      }

      Log.d("ExoMediaSource", "cacheEnable=" + cacheEnable);
      // The null check comes after the provider is created and stored, so a null URI still
      // replaces mediaSourceFactory before throwing.
      if (context == null || uri == null) {
         throw new NullPointerException("Context or Uri is null...");
      }

      factory.uri = uri;
      BaseMediaSource source;
      // Content type 2 is HLS and gets an HlsMediaSource; every other type goes through the custom
      // extractor source, whose extractor reports events to the provider.
      if (Util.inferContentType(uri) != 2) {
         DataSource.Factory dataSourceFactory = factory.createDataSourceFactory(context.getApplicationContext(), cacheEnable, headers);
         HttpRetryPolicy loadErrorHandlingPolicy = new HttpRetryPolicy();
         ExoExtractorsFactory extractorsFactory = new ExoExtractorsFactory();
         extractorsFactory.setSourceProvider(factory);
         Assertions.checkState(true);
         ExoExtractorMediaSource extractorMediaSource = new ExoExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, loadErrorHandlingPolicy, null, 1048576, null);
         source = extractorMediaSource;
         extractorMediaSource.extractorHolder.setExtractorListener(factory);
      } else {
         source = new HlsMediaSource.Factory(factory.createDataSourceFactory(context.getApplicationContext(), cacheEnable, headers)).createMediaSource(uri);
      }

      return source;
   }

   /**
    * Builds each URI with buildMediaSource and plays them together as one MergingMediaSource, e.g.
    * the encrypted video and audio parts.
    */
   public final MediaSource buildMergeMediaSource(Uri[] uris, Map<String, String> headers) {
      Logger.d("QT_ExoMediaPlayer", "buildMergeMediaSource");
      MediaSource[] mediaSources = new MediaSource[uris.length];

      for(int i = 0; i < uris.length; ++i) {
         mediaSources[i] = this.buildMediaSource(uris[i], headers);
      }

      return new MergingMediaSource(mediaSources);
   }

   @Override
   public void pause() {
      Logger.d("QT_ExoMediaPlayer", "pause");
      this.player.setPlayWhenReady(false);
   }

   @Override
   public void setScreenOnWhilePlaying(boolean screenOn) {
   }

   @Override
   public void setOnVideoSizeChangedListener(MediaPlayer2.OnVideoSizeChangedListener lis) {
      this.videoSizeListener = lis;
   }

   @Override
   public void setOnSurfaceListener(MediaPlayer2.OnSurfaceListener listener) {
      this.surfaceListener = listener;
   }

   @Override
   public void setVideoTextureView(TextureView textureView) {
      Logger.d("QT_ExoMediaPlayer", "setVideoTextureView textureView=" + textureView);
      this.textureView = textureView;
      this.player.setVideoTextureView(textureView);
   }

   @Override
   public void setOnSeekCompleteListener(MediaPlayer2.OnSeekCompleteListener lis) {
      this.seekCompleteListener = lis;
   }

   @Override
   public void setOnErrorListener(MediaPlayer2.OnErrorListener lis) {
      this.errorListener = lis;
   }

   @Override
   public void setOnBufferingUpdateListener(MediaPlayer2.OnBufferingUpdateListener lis) {
      this.bufferingListener = lis;
      if (this.kernelProgressHandler != null) {
         this.kernelProgressHandler.setListener(lis);
      }

   }

   @Override
   public void setOnTimedTextListener(MediaPlayer2.OnTimedTextListener lis) {
   }

   @Override
   public void setSpeed(float speed) {
      Logger.d("QT_ExoMediaPlayer", "setPlaySpeed=" + speed);
      // Speeds outside the range above 0 and up to 4 are ignored, e.g. 0 or 5 leave the current
      // speed unchanged.
      if (this.player != null && speed > 0.0F && speed <= 4.0F) {
         this.player.setPlaybackParameters(new PlaybackParameters(speed));
      }

   }

   @Override
   public void setMute(boolean mute) {
      if (this.player != null) {
         if (mute) {
            this.savedVolume = this.player.getVolume();
            this.player.setVolume(0.0F);
         } else {
            this.player.setVolume(this.savedVolume > 0.0F ? this.savedVolume : 1.0F);
         }
      }

   }

   @Override
   public void setLooping(boolean isLooping) {
      Logger.d("QT_ExoMediaPlayer", "isLooping=" + isLooping);
      if (this.player != null) {
         // Looping uses repeat mode 1 to repeat the current item; otherwise mode 0 turns repeat
         // off.
         this.player.setRepeatMode(isLooping ? 1 : 0);
      }

   }

   @Override
   public boolean isSeeking() {
      return true;
   }

   @Override
   public void setAudioStreamType(int streamType) {
      this.player.setAudioStreamType(streamType);
   }

   @Override
   public int getVideoHeight() {
      Format format = this.player.getVideoFormat();
      if (format != null) {
         if (format.rotationDegrees == 90 || format.rotationDegrees == 270) {
            return format.width;
         }

         StringUtils.log(new StringBuilder("getVideoHeight height="), format.height, "QT_ExoMediaPlayer");
         return format.height;
      } else {
         return 0;
      }
   }

   @Override
   public int getVideoWidth() {
      Format format = this.player.getVideoFormat();
      if (format != null) {
         if (format.rotationDegrees == 90 || format.rotationDegrees == 270) {
            return format.height;
         }

         StringUtils.log(new StringBuilder("getVideoWidth width="), format.width, "QT_ExoMediaPlayer");
         return format.width;
      } else {
         return 0;
      }
   }
}
