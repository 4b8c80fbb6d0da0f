package core.modules.feature.feedback.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up of the feedback screens: the content resizes above the keyboard, so the text
 * fields and the submit button stay visible while typing.
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void setupWindow(Window window) {
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
