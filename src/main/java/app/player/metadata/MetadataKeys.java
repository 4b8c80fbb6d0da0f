/*
 * Keys that MetadataRetriever queries one by one; each has a matching case in its switch.
 */
package app.player.metadata;

public class MetadataKeys {
    public static final String[] METADATA_KEYS = new String[]{
                    "mime_type",
                    "duration",
                    "audio_codec",
                    "video_codec",
                    "rotate",
                    "filesize",
                    "video_width",
                    "video_height",
            };

}
