/*
 * Immutable color space, range and transfer values, copied by FormatInfo.fromFormat from a
 * format's color info.
 */
package app.video.format;

public class ColorSettings {
    public final int space;
    public final int range;
    public final int transfer;

    public ColorSettings(int space, int range, int transfer, byte[] hdrStaticInfo) {
        this.space = space;
        this.range = range;
        this.transfer = transfer;
    }
}
