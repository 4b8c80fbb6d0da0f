/*
 * Holds timing, stall, size and flag values for one PlayerManager in public fields that other code
 * fills in, and turns them into an analytics event when the playback core is switched.
 * reportCoreSwitch reads the player's current video and audio formats, track group, codec lists
 * and extractor info. It derives URL, suffix and file-size pairs from the config's URL array and
 * reads encryption details for single-URL sources. It then puts everything as strings into a
 * "player_switch_core" event and sends it. Missing parts are reported as "", "0" or -1 rather than
 * left out, so every event carries the same keys.
 */
package player.stats;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import app.stats.event.AnalyticsEvent;
import base.analytics.EventFactory;
import media.player.util.MediaUtils;
import app.media.crypt.VideoInfo;
import app.video.format.FormatInfo;
import app.video.format.TrackGroup2;
import app.player.config.PlayerConfig;
import app.player.config.PlayerManager;
import app.player.metadata.MediaInfo;

import java.io.File;

/**
 * 播放过程中的数据上报
 */
public class PlaybackReport {
    public static final String TAG = "QT_" + PlaybackReport.class.getSimpleName();

    public PlayerManager player;

    public long startupTime;
    /**
     * Zero means preparation has not started, and reportCoreSwitch then returns without reporting;
     * otherwise it is subtracted from elapsedRealtime for elapsed_time.
     */
    public long prepareStartTime;
    /**
     * Sent unchanged as the "scheme" value.
     */
    public String scheme;
    /**
     * Used only when isNetwork is true, as the reported video file size; local sources are
     * measured on disk instead.
     */
    public long fileSize;
    /**
     * Sent unchanged as moov_size.
     */
    public long moovSize;
    /**
     * Chooses how reportCoreSwitch gets file sizes: from the fileSize field when true, from the
     * files on disk when false.
     */
    public boolean isNetwork;

    public int switchCount;
    public long firstFrameTime;
    public long seekPosition;
    public long renderTime;

    public long bufferTime;
    public long bufferingTime;

    public long stallCount;

    /**
     * Sent unchanged as encrypt_header_tag.
     */
    public int encryptHeaderTag;
    /**
     * Reported as t1, with preparedTime as t2 and firstFrameTime as t3.
     */
    public long transferStartTime;
    public long openTime;

    public long preparedTime;
    public long seekTime;

    // Stall bookkeeping: stallType 0 is a stall during playback (auto), 1 right after a seek
    // (manual); stallStartTime is 0 while no stall is running.
    public long stallStartTime;
    public int stallType;
    public long autoStallCount;
    public long autoStallTime;
    public long manualStallCount;
    public long manualStallTime;
    // Played time is summed per segment between seeks, from startPos.
    public long startPos;
    public long playedTime;
    public long available;
    // 2 once the sniffed brand carried the encryption tag.
    public int snifferFlag;

    /**
     * seekPosition starts at -1. The sizes stay 0 until they are filled in elsewhere.
     */
    public PlaybackReport(PlayerManager player) {
        this.player = player;
        switchCount = 0;
        seekPosition = -1;
        moovSize = 0;
        fileSize = 0;
    }

    /**
     * 记录内核切换
     */
    public void reportCoreSwitch(Context context, int what, int extra, String msg, int prevCore, int currCore, PlayerConfig.PlayerConfigImpl config) {
        // Nothing is reported before prepareStartTime is set or without a player. config must be
        // non-null, because its fields are read without a check.
        if (prepareStartTime == 0) {
            return;
        }
        if (player == null) {
            return;
        }

        // Null becomes "" further down so that it can be appended to the video decoder type.
        String unsupportedFormat = player.unsupportedFormat;
        // The formats and track info are null when the player has no core, and every later use
        // checks for that.
        FormatInfo videoFormat = player.playerCore == null ? null : player.playerCore.getVideoFormat();
        FormatInfo audioFormat = player.playerCore == null ? null : player.playerCore.getAudioFormat();

        Pair<String, String> urlPair = null;

        // In pure-audio mode the first URL is the audio source and the video slot is empty.
        // Otherwise urls[0] is video and urls[1], if present, is audio, and any further URLs are
        // ignored. For example, {"a.mp4","b.m4a"} gives ("a.mp4","b.m4a"), while music {"x.mp3"}
        // gives ("","x.mp3"). With no URLs urlPair stays null, and both url keys are sent as "".
        String[] videoUrl = config.urls;
        boolean isMusic = config.pureAudioMode;
        if (videoUrl != null && videoUrl.length != 0) {
            String path;
            String path1;
            if (!isMusic) {
                path = videoUrl[0];
                path1 = "";
                if (videoUrl.length > 1) {
                    path1 = videoUrl[1];
                }
            } else {
                path = "";
                path1 = videoUrl[0];
            }
            urlPair = Pair.create(path, path1);
        }

        Pair<String, String> suffixPair = null;
        if (videoUrl != null && videoUrl.length != 0) {
            String suffix = "";
            String suffix1 = "";

            String[] split = null;
            if (!isMusic) {
                split = videoUrl[0].split("\\.");
                if (split.length > 1) {
                    suffix = split[split.length - 1];
                    if (!TextUtils.isEmpty(suffix) &&  suffix.contains("?")) {
                        // 去掉`？`后面的查询参数
                        suffix = suffix.substring(0,suffix.indexOf("?"));
                    }
                }
                if (videoUrl.length > 1) {
                    split = videoUrl[1].split("\\.");
                    if (split.length > 1) {
                        suffix1 = split[split.length - 1];
                        if (!TextUtils.isEmpty(suffix1) &&  suffix1.contains("?")) {
                            // 去掉`？`后面的查询参数
                            suffix1 = suffix1.substring(0,suffix1.indexOf("?"));
                        }
                    }
                }
            } else {
                split = videoUrl[0].split("\\.");
                if (split.length > 1) {
                    suffix1 = split[split.length - 1];
                    if (!TextUtils.isEmpty(suffix1) &&  suffix1.contains("?")) {
                        // 去掉`？`后面的查询参数
                        suffix1 = suffix1.substring(0,suffix1.indexOf("?"));
                    }
                }
            }

            suffixPair = Pair.create(suffix, suffix1);
        }

        Pair<Long, Long> fileSizePair = null;
        // Local sources are measured on disk, with -1 for a slot that has no URL or whose file
        // does not exist. Network sources report the fileSize field for video and 0 for audio. For
        // example, local music "/s/x.mp3" of 4096 bytes gives (-1, 4096). When a local source has
        // no URLs the pair stays null, and both size keys are sent as -1.
        if (!isNetwork) {
            if (videoUrl != null && videoUrl.length != 0) {
                long videoSize = -1;
                long audioSize = -1;
                if (!isMusic) {
                    File file = new File(videoUrl[0]);
                    if (file.exists()) {
                        videoSize = file.length();
                    }
                    if (videoUrl.length > 1) {
                        File file1 = new File(videoUrl[1]);
                        if (file1.exists()) {
                            audioSize = file1.length();
                        }
                    }
                } else {
                    File file = new File(videoUrl[0]);
                    if (file.exists()) {
                        audioSize = file.length();
                    }
                }

                fileSizePair = Pair.create(videoSize, audioSize);
            }
        } else {
            fileSizePair = Pair.create(fileSize, 0L);
        }

        String type = "video";
        if (config.pureAudioMode) {
            type = "music";
        }
        // When there is no extractor, all five ffmpeg_ keys are sent as "".
        MediaInfo extractor = player.extractor;

        Pair<String, String> codecInfo = player.codecInfo;
        if (unsupportedFormat == null) {
            unsupportedFormat = "";
        }
        // Encryption details are read only for single-URL configs. Whenever videoInfo stays null,
        // is_encrypt is "0", the four encrypt length keys are "0" and the other encrypt_ keys are
        // "".
        VideoInfo videoInfo  = null;
        if (config.urls.length == 1) {
            videoInfo = MediaUtils.getVideoInfo(config, player, false);
        }

        // The size of fixedTracks is sent as audio_track_num and the size of adaptiveTracks as
        // subtitle_track_num; each is -1 when the core, the track group or that list is missing.
        TrackGroup2 trackGroup = player.playerCore == null ? null : player.playerCore.getTrackInfo();
        int audioTrackCount = -1;
        if (trackGroup != null && trackGroup.fixedTracks != null) {
            audioTrackCount = trackGroup.fixedTracks.size();
        }
        int textTrackCount = -1;
        if (trackGroup != null && trackGroup.adaptiveTracks != null) {
            textTrackCount = trackGroup.adaptiveTracks.size();
        }

        // The factory result is cast to AnalyticsEvent. Every value put below is a String, and
        // each key is put whether or not its source exists.
        AnalyticsEvent event = (AnalyticsEvent) EventFactory.create("player_switch_core");
        event.put("type", type);
        // -1 when there is no core to ask for a duration.
        event.put("duration", String.valueOf(player.playerCore == null ? -1 : player.playerCore.getDuration()));
        event.put("position", String.valueOf(player.getCurrentPosition()));
        event.put("what", String.valueOf(what));
        event.put("extra", String.valueOf(extra));
        event.put("msg", msg);
        event.put("prev_core", String.valueOf(prevCore));
        event.put("curr_core", String.valueOf(currCore));
        event.put("video_suffix", suffixPair == null ? "" : suffixPair.first);
        event.put("audio_suffix", suffixPair == null ? "" : suffixPair.second);
        event.put("video_url", urlPair == null ? "" : urlPair.first);
        event.put("audio_url", urlPair == null ? "" : urlPair.second);
        event.put("scheme", scheme);
        event.put("t1", String.valueOf(transferStartTime));
        event.put("t2", String.valueOf(preparedTime));
        event.put("t3", String.valueOf(firstFrameTime));
        event.put("bitrate", videoFormat == null ? "" : String.valueOf(videoFormat.bitrate));
        event.put("container_mime_type", videoFormat == null ? "" : videoFormat.containerMimeType);
        event.put("video_mime_type", videoFormat == null ? "" : videoFormat.sampleMimeType);
        event.put("audio_mime_type", audioFormat == null ? "" : audioFormat.sampleMimeType);
        event.put("width", videoFormat == null ? "" : String.valueOf(videoFormat.width));
        event.put("height", videoFormat == null ? "" : String.valueOf(videoFormat.height));
        event.put("frame_rate", videoFormat == null ? "" : String.valueOf(videoFormat.frameRate));
        event.put("rotation", videoFormat == null ? "" : String.valueOf(videoFormat.rotationDegrees));
        event.put("color_space", (videoFormat == null || videoFormat.colorInfo == null) ? "" : String.valueOf(videoFormat.colorInfo.space));
        event.put("color_range", (videoFormat == null || videoFormat.colorInfo == null) ? "" : String.valueOf(videoFormat.colorInfo.range));
        event.put("color_transfer", (videoFormat == null || videoFormat.colorInfo == null) ? "" : String.valueOf(videoFormat.colorInfo.transfer));
        event.put("sample_rate", audioFormat == null ? "" : String.valueOf(audioFormat.sampleRate));
        event.put("channel_count", audioFormat == null ? "" : String.valueOf(audioFormat.channelCount));
        event.put("pcm_encoding", audioFormat == null ? "" : String.valueOf(audioFormat.pcmEncoding));
        event.put("language", audioFormat == null ? "" : audioFormat.language);
        // checkSelfPermission returns 0 (PERMISSION_GRANTED) or -1 (PERMISSION_DENIED); when there
        // is no context, 0 is sent, which reads the same as granted.
        event.put("permission", String.valueOf(context != null && context.getApplicationContext() != null
                ? ContextCompat.checkSelfPermission(context.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") : 0));
        event.put("video_decode_name", videoFormat == null ? "" : videoFormat.decoderName);
        // The unsupported-format text is appended to the video decoder type, or sent alone when
        // there is no video format.
        event.put("video_decode_type", videoFormat == null ? unsupportedFormat : videoFormat.decoderType + unsupportedFormat);
        event.put("video_decode_mode", String.valueOf(videoFormat == null ? -1 : videoFormat.decoderMode));
        event.put("audio_decode_mode", String.valueOf(audioFormat == null ? -1 : audioFormat.decoderMode));
        event.put("audio_decode_name", audioFormat == null ? "" : audioFormat.decoderName);
        event.put("audio_decode_type", audioFormat == null ? "" : audioFormat.decoderType);
        // These three offsets prefer the video format, fall back to the audio format, and are ""
        // when neither exists.
        event.put("moov_end_position", videoFormat == null ? (audioFormat == null ? "" : String.valueOf(audioFormat.moovEndPosition)) : String.valueOf(videoFormat.moovEndPosition));
        event.put("first_sample_start_offset", videoFormat == null ? (audioFormat == null ? "" : String.valueOf(audioFormat.firstSampleStartOffset)) : String.valueOf(videoFormat.firstSampleStartOffset));
        event.put("last_sample_end_offset", videoFormat == null ? (audioFormat == null ? "" : String.valueOf(audioFormat.lastSampleEndOffset)) : String.valueOf(videoFormat.lastSampleEndOffset));
        // -1 when fileSizePair is null, that is for a local source with no URLs.
        event.put("video_file_size", String.valueOf(fileSizePair == null ? -1 : fileSizePair.first));
        event.put("audio_file_size", String.valueOf(fileSizePair == null ? -1 : fileSizePair.second));
        event.put("is_network", String.valueOf(isNetwork));
        // Measured against SystemClock.elapsedRealtime(), so prepareStartTime must be taken from that
        // same clock.
        event.put("elapsed_time", String.valueOf(SystemClock.elapsedRealtime() - prepareStartTime));
        event.put("curr_state", String.valueOf(player.getPrevState()));
        event.put("ffmpeg_mime_type", extractor == null ? "" : extractor.mimeType);
        event.put("ffmpeg_video_codec", extractor == null ? "" : extractor.videoCodec);
        event.put("ffmpeg_audio_codec", extractor == null ? "" : extractor.audioCodec);
        event.put("ffmpeg_file_size", extractor == null ? "" : extractor.fileSize);
        event.put("ffmpeg_duration", extractor == null ? "" : extractor.duration);
        // Empty when there is no core or when the core reports no brand.
        event.put("brand", player != null && player.playerCore != null && player.playerCore.getBrand() != null ? player.playerCore.getBrand() : "");
        event.put("video_decoders", codecInfo == null ? "" : codecInfo.first);
        event.put("audio_decoders", codecInfo == null ? "" : codecInfo.second);

        // Any non-null videoInfo marks the source as encrypted.
        event.put("is_encrypt", videoInfo == null ? "0" : "1");
        event.put("encrypt_video_len", videoInfo == null ? "0" : String.valueOf(videoInfo.videoLen));
        event.put("encrypt_encrypt_len", videoInfo == null ? "0" : String.valueOf(videoInfo.encryptVideoLen));
        event.put("encrypt_audio_len", videoInfo == null ? "0" : String.valueOf(videoInfo.audioLen));
        event.put("encrypt_thumb_len", videoInfo == null ? "0" : String.valueOf(videoInfo.thumbnailAddLen));
        event.put("encrypt_app_version", videoInfo == null ? "" : String.valueOf(videoInfo.appVersion));
        event.put("encrypt_app_channel", videoInfo == null ? "" : String.valueOf(videoInfo.appChannel));
        event.put("encrypt_app_name", videoInfo == null ? "" : String.valueOf(videoInfo.appName));
        event.put("encrypt_video_source", videoInfo == null ? "" : String.valueOf(videoInfo.videoSource));
        event.put("encrypt_video_id", videoInfo == null ? "" : String.valueOf(videoInfo.videoId));
        event.put("encrypt_time", videoInfo == null ? "" : String.valueOf(videoInfo.encryptTime));
        event.put("encrypt_verify_succ", videoInfo == null ? "" : String.valueOf(videoInfo.verifySuccess));
        event.put("encrypt_ver_fit", videoInfo == null ? "" : String.valueOf(videoInfo.decryptVersionFit));
        event.put("encrypt_version", videoInfo == null ? "" : String.valueOf(videoInfo.encryptVersion));

        event.put("protocol", config.protocol);
        // Only when the new core is 1001 and URLs exist are the first 0x200 (512) bytes of each
        // path read through MediaUtils.readFileHeader; otherwise both header keys are "".
        event.put("video_file_header", (currCore == 1001 && urlPair != null) ? MediaUtils.readFileHeader(urlPair.first, 0x200) : "");
        event.put("audio_file_header", (currCore == 1001 && urlPair != null) ? MediaUtils.readFileHeader(urlPair.second, 0x200) : "");
        event.put("audio_track_num", String.valueOf(audioTrackCount));
        event.put("subtitle_track_num", String.valueOf(textTrackCount));

        event.put("moov_size", String.valueOf(moovSize));
        event.put("encrypt_header_tag", String.valueOf(encryptHeaderTag));

        // Sent once all keys are set; this method neither keeps the event nor resets any of the
        // counters or times.
        event.send();
    }
}
