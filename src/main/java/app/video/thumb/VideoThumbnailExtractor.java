/*
 * Pulls still frames out of a local video through MediaMetadataRetriever. Call init2 first, then
 * getFrame as often as needed, then close, which releases the retriever and any RandomAccessFile
 * held for an encrypted video. A plain file is handed to the retriever by path. An encrypted one
 * is read through a MediaFileDataSource built from the open file and the VideoInfo read from it.
 */
package app.video.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import media.player.util.MediaUtils;
import app.media.crypt.VideoInfo;
import app.media.crypt.source.MediaFileDataSource;

import java.io.IOException;
import java.io.RandomAccessFile;

public class VideoThumbnailExtractor {

    public MediaMetadataRetriever retriever;
    public RandomAccessFile file;
    
    public void init2(String videoPath, Context context) {
        if (TextUtils.isEmpty(videoPath))
            throw new IllegalArgumentException("video path is empty!");
        try {
            retriever = new MediaMetadataRetriever();
            if (MediaUtils.isEncryptedFile(videoPath, context)) {
                Log.e("a", "encrypt video, use mediaSource...");
                // Kept in a field and not closed here, because the retriever reads through
                // mediaSource until close.
                file = new RandomAccessFile(videoPath, "r");
                VideoInfo dataSource = MediaUtils.readVideoInfo(file);
                MediaFileDataSource mediaSource = new MediaFileDataSource(dataSource, file);
                retriever.setDataSource(mediaSource);
            } else {
                retriever.setDataSource(videoPath);
            }
        } catch (final Exception ex) {
            // Every failure, including an IOException from opening the file, surfaces as
            // IllegalArgumentException with the cause attached.
            throw new IllegalArgumentException(ex);
        }
    }

    public Bitmap getFrame(long timeUs) {
        if (retriever == null)
            throw new NullPointerException("must call init() first");
        Bitmap bitmap = null;
        try {
            // Integer.MIN_VALUE for width and height makes extractFrame skip scaling and return a
            // full-size frame.
            bitmap = VideoThumbnailExtractor.extractFrame(retriever, timeUs, Integer.MIN_VALUE, Integer.MIN_VALUE);
        } catch (final RuntimeException ex) {
            throw new IllegalArgumentException(ex);
        }
        return bitmap;
    }

    public void close() throws IOException {
        if (file != null) {
            // A failed file close is only printed, so the retriever below is still released.
            try {
                file.close();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (retriever != null) {
            retriever.release();
            retriever = null;
        }
    }

    public static Bitmap extractFrame(MediaMetadataRetriever retriever, long frameTimeMicros, int width, int height) {
        Bitmap b = null;
        // Scaling is tried only on API 27 and up, and only when both target sizes are given.
        // Metadata that is missing or not numeric makes parseInt throw, which is caught below. In
        // that case, or when the scaled frame is null, the full-size getFrameAtTime frame is
        // returned.
        if (Build.VERSION.SDK_INT >= 27 && width != Integer.MIN_VALUE && height != Integer.MIN_VALUE) {
            try {
                int originalWidth = Integer.parseInt(retriever.extractMetadata(18));
                int originalHeight = Integer.parseInt(retriever.extractMetadata(19));
                int rotation = Integer.parseInt(retriever.extractMetadata(24));
                // a rotated video reports its dimensions unrotated
                if (rotation == 90 || rotation == 270) {
                    int swap = originalHeight;
                    originalHeight = originalWidth;
                    originalWidth = swap;
                }
                // Fits the frame inside width by height and keeps its aspect ratio. Example:
                // 1920x1080 at rotation 90 becomes 1080x1920, and a 320x320 target gives a ratio
                // of min(0.296, 0.167) = 0.167 and a 180x320 thumbnail.
                float ratio = Math.min(width / (float) originalWidth, height / (float) originalHeight);
                int thumbnailWidth = Math.round((float) originalWidth * ratio);
                int thumbnailHeight = Math.round(ratio * (float) originalHeight);
                b = retriever.getScaledFrameAtTime(frameTimeMicros, 2, thumbnailWidth, thumbnailHeight);
                if (b != null) {
                    return b;
                }
            } catch (Throwable e) {
                Log.e("VideoThumbnail", "Exception trying to decode frame on oreo+", e);
            }
        }
        b = retriever.getFrameAtTime(frameTimeMicros);
        return b;
    }
}
