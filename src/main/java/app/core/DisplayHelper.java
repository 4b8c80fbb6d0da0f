package app.core;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures read from the system resources.
 */
public final class DisplayHelper {

    private DisplayHelper() {
    }

    /**
     * Height of the status bar in pixels, or 0 when the system does not give one.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
