// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.util;

/** String helpers. */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Length of the text as the input limit counts it: one per Unicode code point, so an emoji
     * made of a surrogate pair counts once. Null counts as 0.
     */
    public static int counterChars(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }
}
