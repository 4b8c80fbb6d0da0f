/*
 * Turns an audio quality int into a label: 0 and 1 have fixed names, and any other value gives
 * "Unknown:" plus the number, such as Unknown:7.
 */
package media.codec;

public final class AudioQualityNames {
    public static String qualityName(int audioQuality) {
        if (audioQuality == 0) {
            return "DEFAULT";
        }
        if (audioQuality != 1) {
            return "Unknown:" + audioQuality;
        }
        return "HIGH_QUALITY_MUSIC";
    }
}
