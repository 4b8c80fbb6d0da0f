package media.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

import app.media.crypt.EncryptedSource;
import app.media.crypt.VideoInfo;
import app.media.crypt.source.BoxOpener;
import app.media.crypt.source.EncryptDetector;
import app.player.config.PlayerConfig;
import app.player.config.PlayerManager;
import app.video.thumb.VideoThumbnailExtractor;
import com.google.android.exoplayer2.util.ConvertUtil;
import player.logging.Logger;

/**
 * Media helpers of the player: player types, schemes, encrypted local files, codecs and frames.
 */
public final class MediaUtils {
    public static final String TAG = "QT_MediaUtils";
    // The last 12 bytes of an encrypted file are one of these two tags.
    public static final String FOOTER_TAG = "NEMO ENCRYPT";
    public static final String BOX_TAG = "56d3fbd2a209";

    private MediaUtils() {
    }

    /** Types from 2000 on are the web (Apollo) players. */
    public static boolean isApolloType(int playerType) {
        return playerType >= 2000;
    }

    /** Whether the core of that type reports buffering through its info events (1001: API 17+). */
    public static boolean isSupported(int playerType) {
        return playerType == 1001 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isTextureReleaseSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** http and https: the schemes that are streamed, cached and may carry an encryption tag. */
    public static boolean isNetworkScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** A plain path or a file:// uri. */
    public static boolean isFilePath(String path) {
        return !TextUtils.isEmpty(path) && (path.startsWith("/") || path.startsWith("file://"));
    }

    /** Whether the last 12 characters of a file (or of a sniffed brand) are an encryption tag. */
    public static boolean isEncryptedTag(String tail) {
        return FOOTER_TAG.equals(tail) || BOX_TAG.equals(tail);
    }

    public static String getSuffix(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int query = path.indexOf('?');
        String clean = query >= 0 ? path.substring(0, query) : path;
        int dot = clean.lastIndexOf('.');
        int slash = clean.lastIndexOf('/');
        return dot > slash && dot >= 0 ? clean.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    /** The encryption info at the end of an open file, or null when it is not encrypted. */
    public static VideoInfo readVideoInfo(RandomAccessFile file) throws IOException {
        EncryptedSource source = new EncryptDetector(file).detect();
        if (source instanceof BoxOpener) {
            return ((BoxOpener) source).openFile(file);
        }
        return null;
    }

    /** The encryption info of a local file, or null when it is missing, unreadable or plain. */
    public static VideoInfo readVideoInfo(String path, Context context) {
        if (!isFilePath(path)) {
            return null;
        }
        File file = new File(path.startsWith("file://") ? path.substring(7) : path);
        if (!file.isFile()) {
            return null;
        }
        RandomAccessFile raFile = null;
        try {
            raFile = new RandomAccessFile(file, "r");
            return readVideoInfo(raFile);
        } catch (Exception e) {
            Logger.warn(TAG, "readVideoInfo error=" + e);
            return null;
        } finally {
            if (raFile != null) {
                try {
                    raFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isEncryptedFile(String path, Context context) {
        return readVideoInfo(path, context) != null;
    }

    /**
     * The encryption info of the config's first url: the one the manager already got from the
     * player unless reread is set, else read from the local file.
     */
    public static VideoInfo getVideoInfo(PlayerConfig.PlayerConfigImpl config, PlayerManager manager, boolean reread) {
        if (!reread && manager != null && manager.trackInfo != null) {
            return manager.trackInfo;
        }
        if (config == null || config.urls == null || config.urls.length == 0) {
            return null;
        }
        return readVideoInfo(config.urls[0], manager != null ? manager.context : null);
    }

    /** The first bytes of a local file in hex, or "" when it cannot be read. */
    public static String readFileHeader(String path, int length) {
        if (!isFilePath(path)) {
            return "";
        }
        RandomAccessFile raFile = null;
        try {
            raFile = new RandomAccessFile(path.startsWith("file://") ? path.substring(7) : path, "r");
            byte[] data = new byte[(int) Math.min(length, raFile.length())];
            raFile.readFully(data);
            return data.length == 0 ? "" : ConvertUtil.toHexString(data);
        } catch (Exception e) {
            return "";
        } finally {
            if (raFile != null) {
                try {
                    raFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The device's video decoders and audio decoders, each as a comma-separated list of names. */
    public static Pair<String, String> getCodecInfo() {
        StringBuilder video = new StringBuilder();
        StringBuilder audio = new StringBuilder();
        MediaCodecInfo[] codecs = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        for (MediaCodecInfo codec : codecs) {
            if (codec.isEncoder()) {
                continue;
            }
            for (String type : codec.getSupportedTypes()) {
                StringBuilder target = type.startsWith("video/") ? video : type.startsWith("audio/") ? audio : null;
                if (target != null) {
                    if (target.length() > 0) {
                        target.append(',');
                    }
                    target.append(codec.getName());
                    break;
                }
            }
        }
        return new Pair<>(video.toString(), audio.toString());
    }

    /** A frame of a local (possibly encrypted) video at timeUs, or null. */
    public static Bitmap getFrameAtTime(String path, long timeUs, Context context) {
        VideoThumbnailExtractor extractor = new VideoThumbnailExtractor();
        try {
            extractor.init2(path, context);
            return extractor.getFrame(timeUs);
        } catch (Exception e) {
            Logger.warn(TAG, "getFrameAtTime error=" + e);
            return null;
        } finally {
            try {
                extractor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
