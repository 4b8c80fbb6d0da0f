/*
 * Accepts only codec ids 0 through 3; any other int, negatives included, is rejected.
 */
package media.codec;

public final class CodecIdValidator {
    public static boolean isValidCodecId(int codec) {
        if (codec == 0 || codec == 1 || codec == 2 || codec == 3) {
            return true;
        }
        return false;
    }
}
