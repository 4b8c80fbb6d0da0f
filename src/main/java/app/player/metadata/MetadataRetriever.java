/*
 * Reads media metadata from a local file through the FFmpeg extension's FFmpegMetadataRetriever,
 * loaded by reflection so the app still runs when that class is absent. Callers take the shared
 * instance from getInstance, may check isFFmpegAvailable first, then call extractMetadata, which
 * creates a retriever, sets the file, queries each key in MetadataKeys into a MediaInfo and
 * destroys the retriever.
 */
package app.player.metadata;

import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public class MetadataRetriever {
    private static final String TAG = "b";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    public static volatile MetadataRetriever metadataRetriever = null;

    public static MetadataRetriever getInstance() {
        if (metadataRetriever == null) {
            synchronized (MetadataRetriever.class) {
                if (metadataRetriever == null) {
                    metadataRetriever = new MetadataRetriever();
                }
            }
        }
        return metadataRetriever;
    }


    /**
     * Only tests whether the class can be loaded; a missing class is logged and reported as false.
     */
    public static boolean isFFmpegAvailable() {
        try {
            //检查FFmpeg解码扩展包的元数据获取类是否存在
            //若存在，则说明FFmpeg块可用
            Class.forName("com.google.android.exoplayer2.ext.ffmpeg.metadata.FFmpegMetadataRetriever");
            return true;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "found class error=" + e.toString());
            return false;
        }
    }

    public MediaInfo extractMetadata(String filePath) {

        // Locking on the instance makes concurrent callers of the shared instance take turns.
        synchronized (this) {
            // Returns null, not an empty MediaInfo, for a null or empty path or for a file that
            // does not exist.
            if (filePath == null || "".equals(filePath)) {
                return null;
            }
            File file = new File(filePath);
            if (!file.exists()) {
                //filePath不存在，直接返回null
                Log.e(TAG, "filePath[" + filePath + "]not exist...");
                return null;
            }

            Class clazz = null;
            Object metadataRetrieverObj = null;
            MediaInfo mediaInfo = new MediaInfo();

            // Any failure in this block, such as a missing class or a throwing invoke, is caught
            // and logged, and the MediaInfo is still returned with the fields filled so far; if
            // setDataSource throws, every field stays "".
            try {
                // 反射载入FFmpeg扩展包的媒体元数据获取类
                clazz = Class.forName("com.google.android.exoplayer2.ext.ffmpeg.metadata.FFmpegMetadataRetriever");

                metadataRetrieverObj = clazz.newInstance();
                Method setDataSource = clazz.getDeclaredMethod("setDataSource", String.class);
                setDataSource.invoke(metadataRetrieverObj, filePath);

                Method extractMetadata = clazz.getDeclaredMethod("extractMetadata", String.class);
                //逐次获取视频文件的元数据
                for (int i = 0; i < MetadataKeys.METADATA_KEYS.length; i++) {
                    String key = MetadataKeys.METADATA_KEYS[i];
                    String value = (String) extractMetadata.invoke(metadataRetrieverObj, key);

                    // A null value leaves that field at its empty-string default.
                    if (value != null) {
                        Log.i(TAG, "Key: " + key + " Value: " + value);

                        switch (key) {

                            case "mime_type": {
                                mediaInfo.mimeType = value;
                            }
                            break;

                            case "video_codec": {
                                mediaInfo.videoCodec = value;
                            }
                            break;

                            case "audio_codec": {
                                mediaInfo.audioCodec = value;
                            }
                            break;

                            case "rotate": {
                                mediaInfo.videoRotation = value;
                            }
                            break;

                            case "duration": {
                                mediaInfo.duration = value;
                            }
                            break;

                            case "filesize": {
                                mediaInfo.fileSize = value;
                            }
                            break;

                            case "video_width":{
                                mediaInfo.videoWidth = value;
                            }
                            break;

                            case "video_height":{
                                mediaInfo.videoHeight = value;
                            }
                            break;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "MetadataRetriever error=" + e.toString());
            } finally {
                //释放资源
                if (metadataRetrieverObj != null && clazz != null) {
                    // destroy is looked up and called only when the retriever object was created,
                    // and its own failure is logged without affecting the returned result.
                    try {
                        Method release = clazz.getDeclaredMethod("destroy");
                        release.invoke(metadataRetrieverObj);
                    } catch (Exception e) {
                        Log.e(TAG, "release metadata error=" + e.toString());
                    }
                }
            }

            return mediaInfo;
        }
    }
}
