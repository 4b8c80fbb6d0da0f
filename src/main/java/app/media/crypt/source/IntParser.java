/*
 * Lenient string-to-int conversion shared by the info readers, with a fallback value.
 */
package app.media.crypt.source;

public class IntParser {

    public int parseInt(String intStr, int def) {
        if (intStr != null && intStr.length() != 0) {
            int result = def;
            boolean isFlag = intStr.startsWith("0x");
            if (isFlag) {
                intStr = intStr.substring(2);
            }
            try {
                if (isFlag) {
                    // Parsed as long then cast, so 0xFFFFFFFF gives -1; any parse failure returns
                    // def.
                    result = (int) Long.parseLong(intStr, 16);
                } else {
                    result = Integer.parseInt(intStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        return def;
    }

}
