// Stand-in for the NetEase NIM UIKit common library, written from the app's calls.
package com.netease.nim.base.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density. The values start from the system display metrics and are refreshed by
 * {@link #init(Context)}, which the UIKit stand-in calls from {@code NimUIKit.init}.
 */
public final class ScreenUtil {
    /** Screen width in pixels. */
    public static int screenWidth;
    /** Screen height in pixels. */
    public static int screenHeight;
    /** Pixels per dp. */
    private static float density;

    static {
        update(Resources.getSystem().getDisplayMetrics());
    }

    private ScreenUtil() {
    }

    /** Reads the metrics of the context's display. */
    public static void init(Context context) {
        if (context != null) {
            update(context.getResources().getDisplayMetrics());
        }
    }

    private static void update(DisplayMetrics metrics) {
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density > 0 ? metrics.density : 1f;
    }

    /** Converts dp to pixels, rounded to the nearest pixel. */
    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }
}
