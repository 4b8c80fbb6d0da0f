/*
 * Maps a codec name to a numeric id in two steps: the name picks an index from 0 to 3, then the
 * index picks the id. isSupportedCodec accepts exactly the four ids this mapping can return.
 */
package media.codec;

public final class CodecTable {
    public static int codecIdOf(String codecName) {
        int index;
        // Matching is case-sensitive, so "Opus" falls to the default, and a null name makes the
        // String switch throw NullPointerException.
        switch (codecName) {
            case "g711":
                index = 1;
                break;
            case "g722":
                index = 3;
                break;
            case "ilbc":
                index = 0;
                break;
            case "opus":
                index = 2;
                break;
            default:
                index = -1;
                break;
        }
        // Example: "opus" gives index 2, which returns 4. The default -1 fails all four tests and
        // is returned as is.
        if (index == 0) {
            return 5;
        }
        if (index == 1) {
            return 2;
        }
        if (index == 2) {
            return 4;
        }
        if (index == 3) {
            return 3;
        }
        return -1;
    }

    public static boolean isSupportedCodec(int codecId) {
        if (codecId == 5 || codecId == 2 || codecId == 4 || codecId == 3) {
            return true;
        }
        return false;
    }
}
