/*
 * Plain holder for one file's metadata as MetadataRetriever reads it; every value, including
 * duration, size and dimensions, is kept as the raw string the retriever returned.
 */
package app.player.metadata;

public class MediaInfo {
    public String mimeType;
    public String videoCodec; //视频编码
    public String audioCodec; //音频编码
    public String videoRotation;
    public String duration;
    public String fileSize;
    public String videoWidth;
    public String videoHeight;

    /**
     * Fields start as empty strings rather than null, so a key the retriever returns no value for
     * leaves "".
     */
    public MediaInfo() {
        this.mimeType = "";
        this.videoCodec = "";
        this.audioCodec = "";
        this.videoRotation = "";
        this.duration = "";
        this.fileSize = "";
        this.videoWidth = "";
        this.videoHeight = "";
    }

    @Override
    public String toString() {
        return "mimeType=" + this.mimeType + "-"
                + "videoCodec=" + this.videoCodec + "-"
                + "audioCodec=" + this.audioCodec + "-"
                + "videoRotation=" + this.videoRotation + "-"
                + "duration=" + this.duration + "-"
                + "fileSize=" + this.fileSize + "-"
                + "videoWidth=" + this.videoWidth + "-"
                + "videoHeight=" + this.videoHeight;
    }
}
