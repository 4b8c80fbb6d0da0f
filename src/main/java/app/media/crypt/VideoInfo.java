/*
 * Holds the layout and description of one encrypted media file, filled by the footer and header
 * readers, plus two status flags. The length fields drive the data sources: they map a logical
 * read position to a file offset and decide which bytes get XOR-decrypted. It is a plain mutable
 * record with no checks of its own.
 */
package app.media.crypt;

import java.io.Serializable;

public class VideoInfo implements Serializable {

    public static final long serialVersionUID = 5662608186579004630L;
    /**
     * Both flags start true, so an info built without a status reader counts as verified and
     * version-fitting.
     */
    public boolean verifySuccess = true;
    public boolean decryptVersionFit = true;
    /**
     * Header readers read this as an int, then an ev metadata entry overrides it; footer readers
     * set it only from ev.
     */
    public int encryptVersion;
    public String appVersion;
    public String appChannel;
    public String appName;
    public String videoSource;
    public String videoId;
    /**
     * 加密时间
     */
    public String encryptTime;

    /**
     * Length of the leading video part stored XORed; sources read logical position p below it from
     * file offset videoLen + p, e.g. p = 200 with videoLen 5000 comes from offset 5200.
     */
    public int encryptVideoLen;
    public long videoLen;
    public int audioLen;
    /** 视频封面（缩略图）长度 */
    public int thumbnailAddLen;

    /** 视频时长 */
    public int videoDuration;
    /** 音频时长 */
    public int audioDuration;

    public int videoWidth;
    public int videoHeight;

    /** 视频的旋转角度 */
    public int videoDegree;

    /** 视频的Mime类型 */
    public String videoMimeType;
    /**
     * 视频文件的元数据信息。<br/>
     * 格式为：videoMimeType:xx;key:value;key:value
     */
    public String metaData;

    @Override
    public String toString() {
        // Keys with no backing field are written as fixed values (0, null, 0L or false), so the
        // dump always lists the same keys whatever the object holds.
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("state=").append(0).append("\n")
          .append("imgUrl=").append((String) null).append("\n")
          .append("adPath=").append((String) null).append("\n")
          .append("videoPath=").append((String) null).append("\n")
          .append("audioPath=").append((String) null).append("\n")
          .append("originalPath=").append((String) null).append("\n")
          .append("encryptVideoLen=").append(encryptVideoLen).append("\n")
          .append("videoLen=").append(videoLen).append("\n")
          .append("audioLen=").append(audioLen).append("\n")
          .append("thumbnailLen=").append(0).append("\n")
          .append("adLen=").append(0).append("\n")
          .append("adAddLen=").append(0).append("\n")
          .append("thumbnailAddLen=").append(thumbnailAddLen).append("\n")
          .append("videoDuration=").append(videoDuration).append("\n")
          .append("audioDuration=").append(audioDuration).append("\n")
          .append("videoWidth=").append(videoWidth).append("\n")
          .append("videoHeight=").append(videoHeight).append("\n")
          .append("videoDegree=").append(videoDegree).append("\n")
          .append("metaData=").append(metaData).append("\n")
          .append("indexAddLen=").append(0).append("\n")
          .append("videoMimeType=").append(videoMimeType).append("\n")
          .append("audioMimeType=").append((String) null).append("\n")
          .append("encryptVersion=").append(encryptVersion).append("\n")
          .append("appVersion=").append(appVersion).append("\n")
          .append("appChannel=").append(appChannel).append("\n")
          .append("appName=").append(appName).append("\n")
          .append("videoSource=").append(videoSource).append("\n")
          .append("videoId=").append(videoId).append("\n")
          .append("encryptTime=").append(encryptTime).append("\n")
          .append("isVerifySuccess=").append(verifySuccess).append("\n")
          .append("isDecryptVersionFit=").append(decryptVersionFit).append("\n")
          .append("duration=").append(0L).append("\n")
          .append("modifyDuration=").append(false).append("\n")
          .append("currFileLength=").append(0L).append("\n")
        .append("]");
        return sb.toString();
    }
}
